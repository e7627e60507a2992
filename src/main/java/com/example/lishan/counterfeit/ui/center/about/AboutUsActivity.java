/*
 * Shows an about-us screen: initView sets the title and finds the text view, initData requests
 * page details with this activity passed to the result handler, and requestSuccess renders the
 * returned details into that view as rich text.
 */
package com.example.lishan.counterfeit.ui.center.about;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.PageDetailsBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.Calendar;
import java.util.List;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActRequest<PageDetailsBean> {

    private TextView contxt;
    /**
     * Reassigned with a new RichText instance on every successful response.
     */
    private RichText richText;

    @Override
    public int initLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitle1("关于我们");
        contxt = getView(R.id.platformprotocol_context);
    }

    @Override
    public void initData() {
        // Requests page details for id 5 and subscribes with a ResultObservable that is given this
        // activity as its target.
        HttpUtil.PageDetails(5).subscribe(new ResultObservable<PageDetailsBean>(this));
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(PageDetailsBean bean, @Nullable String act, int i) {
        // Parses the details string as rich text and renders it, images included, into contxt.
        richText = RichText.from(bean.getDetails()).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                // Tapping an image shows only the current minute and second, for example
                // "M:7,S:42"; the tapped URLs and position are not used.
                Calendar sbCalendar = Calendar.getInstance();
                int min = sbCalendar.get(Calendar.MINUTE);
                int sec = sbCalendar.get(Calendar.SECOND);
                Toast.makeText(AboutUsActivity.this, "M:" + min + ",S:" + sec, Toast.LENGTH_SHORT).show();
            }
        }).into(contxt);
    }

    @Override
    public void updateUI() {

    }
}
