/*
 * Shows a platform agreement page whose id comes from the "indext" string extra, and gives a
 * confirmation button. initData starts the HttpUtil.PageDetails request, and requestSuccess
 * renders the returned details into a TextView with RichText. The button shows one of two toasts,
 * chosen by the same extra, and then moves to MainActivity.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.PageDetailsBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.List;

/**
 * 平台协议
 */
public class Act_PlatformProtocol extends BaseActRequest<PageDetailsBean> {

    /**
     * Target TextView for the rendered agreement text.
     */
    private TextView context;

    private RichText richText;

    @Override
    public void initView() {
        setTitle1("平台协议");
        context = getView(R.id.platform_protocol_context);
        setOnClickListener(R.id.platform_protocol_button);
    }

    @Override
    public void initData() {
        // Without the extra, no request is made and the text view keeps its layout content; a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (getIntent().getStringExtra("indext") != null){
            HttpUtil.PageDetails(Integer.valueOf(getIntent().getStringExtra("indext"))).subscribe(new ResultObservable<PageDetailsBean>(this));
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.platform_protocol_button){
            // This is a string comparison, so only the extra "3" gives the first toast; any other
            // value, or a missing extra, gives the second.
            if ("3".equals(getIntent().getStringExtra("indext"))){
                MyToast.show(this, "接受任务成功！");
            }else {
                MyToast.show(this, "发布成功！");
            }
            // Navigation happens after either toast, whether or not the page loaded.
            startActClear(MainActivity.class);
        }
    }

    @Override
    public void requestSuccess(PageDetailsBean result, @Nullable String msg, int code) {
        // The RichText instance returned by into is kept in a field rather than discarded.
        richText = RichText.from(result.getDetails())
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {

                    }
                }).into(context);
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_platform_protocol;
    }
}
