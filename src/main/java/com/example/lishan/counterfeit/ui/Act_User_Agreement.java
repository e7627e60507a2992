/*
 * Shows the user agreement: initData fetches page details for 1, and requestSuccess renders the
 * returned details as rich text into the message view.
 */
package com.example.lishan.counterfeit.ui;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.PageDetailsBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.List;

/**
 * 用户协议
 */

public class Act_User_Agreement extends BaseActRequest<PageDetailsBean> {

    private TextView message;

    @Override
    public int initLayoutId() {
        return R.layout.act_user_agreement;
    }

    @Override
    public void initView() {
        setTitle1("用户协议");
        message = getView(R.id.userAgreement_message);

    }

    @Override
    public void initData() {
        // The reply arrives in requestSuccess because this activity is passed as the callback.
        HttpUtil.PageDetails(1).subscribe(new ResultObservable(this));
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void requestSuccess(PageDetailsBean data, @Nullable String result, int requestCode) {
        // The image click listener is empty, so tapping an image in the rendered text does
        // nothing.
        richText = RichText.from(data.getDetails())
                .imageClick(new OnImageClickListener() {

                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {

                    }
                })
                .into(message);
    }

    /**
     * Holds the RichText instance that renders into message, keeping it for as long as the
     * activity.
     */
    private RichText richText;
}
