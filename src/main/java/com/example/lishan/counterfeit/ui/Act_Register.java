/*
 * Collects a phone number and SMS code for sign-up and hands them to the password screen. Tapping
 * the code button validates the number, starts the TimeButton countdown and requests the code.
 * Tapping next also requires the agreement checkbox and a filled code, then saves the number as
 * the login account and opens Act_Input_Password with the number and code. Nothing is read from
 * the code request's response, so requestSuccess does nothing.
 */
package com.example.lishan.counterfeit.ui;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.login.SmsCodeData;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.utils.SharedPre;
import com.example.lishan.counterfeit.view.TimeButton;

/**
 * 注册
 */

public class Act_Register extends BaseActRequest<SmsCodeData> {

    //获取验证码
    private TimeButton code;
    /**
     * Phone number field, read by both the next button and the code button.
     */
    private EditText regiesterEt;
    private EditText register_sms_code;
    private CheckBox cb;

    @Override
    public int initLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public void initView() {
        setTitle1("注册");
        //用户协议
        setOnClickListener(R.id.register_user_agreement);
        //下一步
        setOnClickListener(R.id.register_bt);
        //获取验证码
        code = getViewAndClick(R.id.get_sms_code);
        regiesterEt = getView(R.id.register_et);
        register_sms_code = getView(R.id.register_sms_code);
        cb = getViewAndClick(R.id.register_cb);



    }

    @Override
    public void initData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestData() {

    }
    @Override
    public void requestSuccess(SmsCodeData data, @Nullable String result, int requestCode) {
        // 验证码由短信送达，由用户填写
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes registration when a launched screen returns RESULT_OK under
        // C.REQUEST_RESULT_CODE; other codes or a cancelled result leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case C.REQUEST_RESULT_CODE:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            //用户注册协议
            case R.id.register_user_agreement:
                startAct(Act_User_Agreement.class);
                break;
            case R.id.register_bt:
                // Checks run in the order agreement, number, length, code, and the first failure
                // shows its toast and stops.
                if (!cb.isChecked()) {
                    toast("请同意用户协议！");
                    return;
                }
                String tel = getEditText(regiesterEt);
                if (TextUtils.isEmpty(tel)) {
                    toast("请填写手机号");
                    return;
                }
                // Only the length is checked: a 10-digit entry is rejected, while 11 or more
                // characters of any kind pass.
                if (tel.length() < 11) {
                    toast("请填写正确的手机号");
                    return;
                }
                String smsCode = getEditText(register_sms_code);
                if (TextUtils.isEmpty(smsCode)) {
                    toast("请填写验证码");
                    return;
                }
                //保存用户名
                SharedPre.saveAccount(this,tel);
                // The number is saved first so the login screen can prefill it in its initData.
                Act_Input_Password.startAct(this, tel, smsCode);
                break;
            case R.id.get_sms_code:
                //请求短信验证码
                String account = getEditText(regiesterEt);
                if (TextUtils.isEmpty(account)) {
                    toast("请填写手机号");
                    return;
                }
                if (account.length() < 11) {
                    toast("请填写正确的手机号");
                    return;
                }

                // The countdown starts before the request is sent, so it runs even if the request
                // later fails.
                code.startCode();
                HttpUtil.getSmsCode(account).subscribe(new ResultObservable(this));
                break;
        }
    }
}
