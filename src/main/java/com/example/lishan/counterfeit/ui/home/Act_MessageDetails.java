/*
 * Shows one message. It reads the message_id extra passed by Act_Message, parses it to an integer
 * and requests the details with the cached token. It then renders the returned details markup into
 * a TextView with RichText.
 */
package com.example.lishan.counterfeit.ui.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.MessageDetailsBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.lykj.aextreme.afinal.utils.ACache;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.Calendar;
import java.util.List;

public class Act_MessageDetails extends BaseActRequest<MessageDetailsBean> {
    private TextView message;
    private ACache aCache;
    private String message_id;
    private RichText richText;

    @Override
    public void initView() {
        setTitle1("消息详情");
        message = getView(R.id.messagedetals_message);
    }

    @Override
    public void initData() {
        aCache = ACache.get(this);
        message_id = getIntent().getStringExtra("message_id");
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric, so
        // callers must always pass a numeric id.
        HttpUtil.getMessageDetails(aCache.getAsString("token"), Integer.valueOf(message_id)).subscribe(new ResultObservable<MessageDetailsBean>(Act_MessageDetails.this));
    }

    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(MessageDetailsBean bean, @Nullable String msg, int code) {
        // Tapping an image in the rendered text only shows a toast with the current minute and
        // second; the image URLs and the position are not used.
        richText = RichText.from(bean.getDetails()).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                Calendar c = Calendar.getInstance();
                int minute = c.get(Calendar.MINUTE);
                int second = c.get(Calendar.SECOND);
                Toast.makeText(Act_MessageDetails.this, "M:" + minute + ",S:" + second, Toast.LENGTH_SHORT).show();
            }
        }).into(message);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.act_messagedetails;
    }
}
