/*
 * Shows how a submitted report was handled. initData reads the report id from the launching Intent
 * and requests the report's detail with the current user's token. requestSuccess then fills in the
 * reply text and an image grid, hiding the grid and its label when the response carries no images.
 */
package com.example.lishan.counterfeit.ui.center.jubao;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.JuBaoDetail;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.JuBaoDetailAdapter;
import com.example.lishan.counterfeit.view.MyGridView;

import java.util.List;

public class JuBaoDetailActivity extends BaseActRequest<JuBaoDetail> {

    private TextView img_des;
    private MyGridView myGridView;
    private TextView context;
    private int report_id;


    /**
     * Stores the report id under C.INTENT_DATA, the key initData reads.
     */
    public static void startAct(Context context, int reportId) {
        Intent intent = new Intent(context, JuBaoDetailActivity.class);
        intent.putExtra(C.INTENT_DATA, reportId);
        context.startActivity(intent);
    }


    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(JuBaoDetail dataBean, @Nullable String extras, int dataStatus) {
        // A null body leaves the layout unchanged. A missing result object leaves the reply text
        // unset while the images are still handled.
        if (dataBean == null) {
            return;
        }
        JuBaoDetail.ReportResultBean result = dataBean.getReport_result();
        if (result != null) {
            context.setText(result.getReplay());
        }

        List<JuBaoDetail.ReportImageBean> image = dataBean.getReport_image();
        // A null image list and an empty one are treated alike: the label and the grid are both
        // removed from the layout.
        if (image == null || image.isEmpty()) {
            img_des.setVisibility(View.GONE);
            myGridView.setVisibility(View.GONE);
        } else {
            myGridView.setAdapter(new JuBaoDetailAdapter(this, image));
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_ju_bao_detail;
    }

    @Override
    public void initView() {
        setTitle1("处理详情");
        myGridView = getView(R.id.feed_back_gv);
        context = getView(R.id.feed_context);
        img_des = getView(R.id.img_des);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // report_id stays 0 if the extra is missing, and the request is still sent with that
            // value.
            report_id = intent.getIntExtra(C.INTENT_DATA, 0);
        }
        HttpUtil.jubao(GlobalUser.getInstance().getUserData().getToken(), report_id).subscribe(new ResultObservable(this));
    }

    @Override
    public void onViewClick(View view) {

    }
}
