/*
 * Shows a disclaimer page whose body text is fetched from the server and rendered into a text
 * view. initData reads the "title" extra and starts the page request, and the result comes back
 * through requestSuccess. Both the confirm button and the header's right action route onward using
 * that stored title.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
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

public class Act_Disclaimer extends BaseActRequest<PageDetailsBean> {
    private TextView tv;
    String title;
    private RichText richText;

    @Override
    public int initLayoutId() {
        return R.layout.act_disclaimer;
    }

    @Override
    public void initView() {
        initHeaderBackTxt(R.string.disclaimer_title, R.string.disclaimer_right_title);
        setOnClickListener(R.id.disclaimer_button);
        tv = getView(R.id.disclaimer_context);
    }

    @Override
    public void initData() {

        // Both click handlers compare this value, so it has to be read here before either can run.
        title = getIntent().getStringExtra("title");
        // The response is handed to requestSuccess, which fills tv with the page details.
        HttpUtil.PageDetails(2).subscribe(new ResultObservable(this));

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.disclaimer_button) {
            Intent intent = new Intent();
            // A title of "1", "2" or "3" opens Act_BusinessShop and passes the title on; any other
            // value opens Act_PersonalComment with no extras.
            if (title.equals("1") || title.equals("2") || title.equals("3")) {
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startAct(intent, Act_BusinessShop.class);
            } else {
                startAct(intent, Act_PersonalComment.class);
            }
        }
    }

    @Override
    public void requestSuccess(PageDetailsBean data, @Nullable String result, int code) {
        // RichText renders the details string into tv, and the field keeps that instance. Tapping
        // an image shows the current minute and second, for example "M:5,S:42".
        richText = RichText.from(data.getDetails()).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                Calendar calendar = Calendar.getInstance();
                int m = calendar.get(Calendar.MINUTE);
                int s = calendar.get(Calendar.SECOND);
                Toast.makeText(Act_Disclaimer.this, "M:" + m + ",S:" + s, Toast.LENGTH_SHORT).show();
            }
        }).into(tv);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent();
        // This repeats the confirm button's routing exactly, so a change to one branch must be
        // made in both places.
        if (title.equals("1") || title.equals("2") || title.equals("3")) {
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startAct(intent, Act_BusinessShop.class);
        } else {
            startAct(intent, Act_PersonalComment.class);
        }
    }
}
