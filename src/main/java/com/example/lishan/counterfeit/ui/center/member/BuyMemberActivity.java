/*
 * Lets the user pick one of two payment options and buy an SMS package, showing the remaining
 * message count and the amount to pay. At setup it sends two requests. Their results are
 * repackaged as ResultBean<Object> so that ResultObservable can pass them back to requestSuccess,
 * where the request code decides which text view is filled. The chosen option is kept in method. A
 * purchase is sent only after the pay_message view has been toggled on, and a successful purchase
 * closes the screen.
 */
package com.example.lishan.counterfeit.ui.center.member;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.center.UserMeal;
import com.example.lishan.counterfeit.bean.home.AppConfigureBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;

import io.reactivex.functions.Function;

public class BuyMemberActivity extends BaseActRequest<Object> {
    private CheckBox zfbCb, wxCb;

    @Override
    public int initLayoutId() {
        return R.layout.activity_buy_member;
    }

    @Override
    public void initView() {
        setTitle1("购买会员套餐");
        setOnClickListener(R.id.pay_message);
        setOnClickListener(R.id.key_word);
        setOnClickListener(R.id.commit);

        smsInfoTv = findViewById(R.id.sms_info);
        period = findViewById(R.id.period);
        zfbCb = findViewById(R.id.zfb_cb);
        wxCb = findViewById(R.id.wx_cb);
        // zfbCb starts checked, so method starts at 2 to match it before any listener has run.
        zfbCb.setChecked(true);
        method = 2;
        // The two listeners keep the boxes mutually exclusive. Checking zfbCb unchecks wxCb, and
        // wxCb's listener then sets zfbCb to true again; that is no change, so nothing fires and
        // the chain stops. Both paths leave method at 2 when zfbCb is checked and at 1 when wxCb
        // is checked.
        zfbCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wxCb.setChecked(!isChecked);
                method = isChecked ? 2 : 1;
            }
        });
        wxCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                zfbCb.setChecked(!isChecked);
                method = isChecked ? 1 : 2;
            }
        });

        UserData userData = GlobalUser.getInstance().getUserData();
        HttpUtil.getUserMeal(userData.getToken())
                .map(new Function<ResultBean<UserMeal>, ResultBean<Object>>() {
                    @Override
                    public ResultBean<Object> apply(ResultBean<UserMeal> bean) throws Exception {
                        ResultBean<Object> resultBean = new ResultBean<Object>();
                        resultBean.setCode(bean.getCode());
                        resultBean.setData(bean.getData());
                        resultBean.setDes(bean.getDes());
                        return resultBean;
                    }
                }).subscribe(new ResultObservable(this, C.GET_MEAL));
        // Fetches the configuration entry keyed period, whose value is shown as the payment
        // amount.
        HttpUtil.getAppConfigure("period")
                .map(new Function<ResultBean<AppConfigureBean>, ResultBean<Object>>() {
                    @Override
                    public ResultBean<Object> apply(ResultBean<AppConfigureBean> bean) throws Exception {
                        ResultBean<Object> resultBean = new ResultBean<Object>();
                        resultBean.setCode(bean.getCode());
                        resultBean.setData(bean.getData());
                        resultBean.setDes(bean.getDes());
                        return resultBean;
                    }
                }).subscribe(new ResultObservable(this, C.SEARCH_PERIOD));
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    private boolean CHOOSE_PAY_SMS;//是否选择短信服务
    private TextView smsInfoTv;
    /**
     * Payment option sent to buySms: 2 while zfbCb is checked, 1 while wxCb is checked.
     */
    private int method;
    private TextView period;

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.pay_message:
                // Flips the view's selected state and mirrors it in CHOOSE_PAY_SMS, so a second
                // tap cancels the choice.
                v.setSelected(!v.isSelected());
                CHOOSE_PAY_SMS = v.isSelected();
                break;
            case R.id.key_word:
                startAct(KeyWordAct.class);
                break;
            case R.id.commit:
                // Without the SMS option selected, only a toast is shown and no request is sent.
                if (!CHOOSE_PAY_SMS) {
                    toast("请点击购买短信提醒");
                    break;
                }
                UserData userData = GlobalUser.getInstance().getUserData();
                HttpUtil.buySms(userData.getToken(), method).subscribe(new ResultObservable(this, C.BUY_CODE));
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void requestSuccess(Object o, @Nullable String msg, int requestCode) {
        // Routes by the request code given to each ResultObservable; any other code is ignored.
        if (requestCode == C.BUY_CODE) {
            toast(msg);
            finish();
        } else if (requestCode == C.GET_MEAL) {
            UserMeal userMeal = null;
            // Null data or data of another type leaves the label unchanged.
            if (o != null && o instanceof UserMeal) {
                userMeal = (UserMeal) o;
            }
            if (userMeal != null) {
                smsInfoTv.setText("当前剩余短信" + userMeal.getOverplus() + "条");
            }
        } else if (requestCode == C.SEARCH_PERIOD) {
            AppConfigureBean appConfigureBean = null;
            if (o != null && o instanceof AppConfigureBean) {
                appConfigureBean = (AppConfigureBean) o;
            }
            if (appConfigureBean != null) {
                period.setText("支付金额：" + appConfigureBean.getPeriod() + "元");
            }
        }
    }

}
