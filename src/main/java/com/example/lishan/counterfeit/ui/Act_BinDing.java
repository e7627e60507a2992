/*
 * Screen that links a phone number to an openId passed in by startBind. The user asks for an SMS
 * code, then submits the phone and code, and the server's user data decides where to go next. The
 * bind request is subscribed through ResultObservable with this activity as the callback, so its
 * response arrives in requestSuccess. The SMS request uses its own callback, which only shows
 * errors.
 */
package com.example.lishan.counterfeit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.SmsCodeData;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.utils.RxBus;
import com.example.lishan.counterfeit.view.TimeButton;
import com.lykj.aextreme.afinal.utils.ACache;

import io.reactivex.disposables.Disposable;

public class Act_BinDing extends BaseActRequest<UserData> {
    private EditText phone, code;
    /**
     * Read from the C.INTENT_DATA extra in initData; it stays null if no intent is present and is
     * sent to the server as it is.
     */
    private String openId;
    private TimeButton codeBtn;

    /**
     * Stores openId under C.INTENT_DATA, the same key initData reads back.
     */
    public static void startBind(Context context, String openId) {
        Intent intent = new Intent(context, Act_BinDing.class);
        intent.putExtra(C.INTENT_DATA, openId);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_binding;
    }

    @Override
    public void initView() {
        setTitle1("绑定您的手机号");

    }

    @Override
    public void initData() {
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        codeBtn = getViewAndClick(R.id.get_sms_code);
        findViewById(R.id.login_bt).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            openId = intent.getStringExtra(C.INTENT_DATA);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt:
                // Only emptiness is checked here; the 11-character length rule applies just to the
                // SMS-code button.
                String pone = getEditText(phone);
                String codeStr = getEditText(code);
                if (TextUtils.isEmpty(pone)) {
                    toast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(codeStr)) {
                    toast("请输入验证码");
                    return;
                }
                HttpUtil.auth(openId, pone, codeStr).subscribe(new ResultObservable(this));
                break;
            case R.id.get_sms_code:
                // The local phone shadows the EditText field of the same name, hence this.phone.
                String phone = getEditText(this.phone);
                if (TextUtils.isEmpty(phone)) {
                    toast("请填写手机号");
                    return;
                }
                // Anything shorter than 11 characters is rejected, e.g. a 10-digit entry; longer
                // input passes.
                if (phone.length() < 11) {
                    toast("请填写正确的手机号");
                    return;
                }
                // The button's countdown starts before the request is sent, so it runs even if the
                // request later fails.
                codeBtn.startCode();
                HttpUtil.getSmsCode(phone)
                        .subscribe(new ResultObservable(new RequestCallback<SmsCodeData>() {
                            @Override
                            public void beforeRequest(Disposable d) {

                            }

                            @Override
                            public void requestSuccess(SmsCodeData data, @Nullable String msg, int code) {

                            }

                            @Override
                            public void requestError(@Nullable String message, int type) {
                                toast(message);
                            }

                            @Override
                            public void requestComplete() {

                            }
                        }));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen once a child started with C.REQUEST_RESULT_CODE reports RESULT_OK, as
        // Act_Input_Password does after it registers.
        if (resultCode == Activity.RESULT_OK && requestCode == C.REQUEST_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestSuccess(UserData userData, @Nullable String des, int code) {
        // A value of 0 stores the returned token under the "token" cache key and opens
        // PasswordActivity. Any other value checks the nickname instead; e.g. 1 with an empty
        // nickname opens Act_UserInformation. The token is cached only in the 0 branch.
        int register = userData.getIs_complete_register();
        if (register == 0) {
            ACache.get(context).put("token", userData.getToken());
            startAct(PasswordActivity.class);
        } else {
            String nickname = userData.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                startAct(Act_UserInformation.class);
            } else {
                // With a nickname present, this posts 1 under the tag "WXLOGIN" and closes.
                RxBus.get().post("WXLOGIN", 1);
                finish();
            }
        }
    }
}
