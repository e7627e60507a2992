/*
 * Password-reset screen. One button requests an SMS code for the entered phone; the other
 * validates the phone, the code and two matching passwords, then sends the reset. Both requests
 * report to this activity as the callback and are told apart by the tag passed to
 * ResultObservable, C.CODE_SMS or C.CODE_FORGET.
 */
package com.example.lishan.counterfeit.ui;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.login.SmsCodeData;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.view.TimeButton;

import io.reactivex.functions.Function;

/*

        忘记密码
 */
public class Act_ForgotPassword extends BaseActRequest<Object> {
    /**
     * The get-code button, registered for clicks in initView.
     */
    private TimeButton code;
    private EditText forget_phone, forget_code, forget_one_pwd, forget_two_pwd;

    @Override
    public int initLayoutId() {
        return R.layout.act_forgot_password;
    }

    @Override
    public void initView() {
        setTitle1("忘记密码");
        forget_phone = getView(R.id.forget_phone);
        forget_code = getView(R.id.forget_code);
        forget_one_pwd = getView(R.id.forget_one_pwd);
        forget_two_pwd = getView(R.id.forget_two_pwd);
        code = getViewAndClick(R.id.forget_get_code);
        setOnClickListener(R.id.confirm_btn);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.forget_get_code:
                String phone = getEditText(forget_phone);
                if (TextUtils.isEmpty(phone)) {
                    toast("请填写手机号");
                    return;
                }
                // Fewer than 11 characters is refused; the same check repeats for the confirm
                // button.
                if (phone.length() < 11) {
                    toast("请填写正确的手机号");
                    return;
                }
                code.startCode();
                // Repackages the SMS result into a ResultBean<Object>, copying code, data and des,
                // so it matches the Object type this activity handles as a BaseActRequest<Object>.
                HttpUtil.getSmsCode(phone).map(new Function<ResultBean<SmsCodeData>, ResultBean<Object>>() {
                    @Override
                    public ResultBean<Object> apply(ResultBean<SmsCodeData> smsCodeDataResult) throws Exception {
                        ResultBean<Object> result = new ResultBean<>();
                        result.setCode(smsCodeDataResult.getCode());
                        result.setData(smsCodeDataResult.getData());
                        result.setDes(smsCodeDataResult.getDes());
                        return result;
                    }
                }).subscribe(new ResultObservable(this, C.CODE_SMS));
                break;
            case R.id.confirm_btn:
                // Reuses the local declared in the other case; Java switch cases share one scope,
                // so it is reassigned rather than redeclared.
                phone = getEditText(forget_phone);
                if (TextUtils.isEmpty(phone)) {
                    toast("请填写手机号");
                    return;
                }
                if (phone.length() < 11) {
                    toast("请填写正确的手机号");
                    return;
                }
                String codeStr = getEditText(forget_code);
                if (TextUtils.isEmpty(codeStr)) {
                    toast("请填写验证码");
                    return;
                }
                String pwd = getEditText(forget_one_pwd);
                String pwd2 = getEditText(forget_two_pwd);
                // Both fields must be filled and then be equal under TextUtils.equals; e.g.
                // "abc123" and "abc124" are refused.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
                    toast("密码不能未空");
                    return;
                }
                if (!TextUtils.equals(pwd, pwd2)) {
                    toast("输入密码不一致");
                    return;
                }
                // Arguments go in the order phone, password, code.
                HttpUtil.forgetPwd(phone, pwd, codeStr)
                        .subscribe(new ResultObservable(this, C.CODE_FORGET));

                break;
        }
    }

    @Override
    public void updateUI() {

    }

    /**
     * Only the reset response, tagged C.CODE_FORGET, shows the server message and closes the
     * screen; a successful SMS request, tagged C.CODE_SMS, does nothing here.
     */
    @Override
    public void requestSuccess(Object data, @Nullable String des, int code) {
        // 验证码由短信送达，由用户填写
        if (code == C.CODE_FORGET) {
            toast(des);
            finish();
        }
    }
}
