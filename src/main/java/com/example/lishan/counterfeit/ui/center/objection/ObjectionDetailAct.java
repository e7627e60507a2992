/*
 * Shows how one objection was handled. startAct puts the objection id into the Intent. initData
 * reads the id back and requests its details with the current user's token through
 * HttpUtil.getDetails. requestSuccess renders the returned details text as HTML into the single
 * TextView.
 */
package com.example.lishan.counterfeit.ui.center.objection;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.ObjectDetailBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;

public class ObjectionDetailAct extends BaseActRequest<ObjectDetailBean> {

    private TextView tv;
    /**
     * Objection id taken from the Intent extra C.INTENT_DATA. It stays 0 when the extra or the
     * Intent is absent.
     */
    private int dissent_id;

    /**
     * Passes the id under C.INTENT_DATA, which is the same key initData reads back.
     */
    public static void startAct(Context context, int dissent_id) {
        Intent intent = new Intent(context, ObjectionDetailAct.class);
        intent.putExtra(C.INTENT_DATA, dissent_id);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            dissent_id = intent.getIntExtra(C.INTENT_DATA, 0);
        }
        // The request is sent even when dissent_id is still 0.
        HttpUtil.getDetails(GlobalUser.getInstance().getUserData().getToken(), dissent_id).subscribe(new ResultObservable(this));
    }

    @Override
    public void initView() {
        setTitle1("处理详情");
        // The view must be bound here before requestSuccess writes the details into it.
        tv = findViewById(R.id.detail);
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(ObjectDetailBean t, @Nullable String msg, int code) {
        // Html.fromHtml turns the HTML markup in the details string into styled text before it is
        // displayed.
        tv.setText(Html.fromHtml(t.getDetails()));
    }

    @Override
    public void updateUI() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_objection_detail;
    }
}
