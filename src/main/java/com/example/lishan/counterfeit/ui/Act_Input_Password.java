/*
 * Final registration step. It receives the phone and SMS code from the screen that launched it and
 * asks for a password of at least six characters. It then registers, stores the returned token and
 * moves on to Act_UserInformation, with RESULT_OK set for the caller.
 */
package com.example.lishan.counterfeit.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.lykj.aextreme.afinal.utils.ACache;

//输入密码

public class Act_Input_Password extends BaseActRequest<UserData> {
    private EditText password;
    /**
     * Created in initView and used in requestSuccess to persist the token.
     */
    private ACache aCache;
    private String phone, smsCode;

    /**
     * Both overloads put the phone under C.INTENT_DATA and the SMS code under C.INTENT_INDEX. They
     * start this screen for result with C.REQUEST_RESULT_CODE, the code Act_BinDing's
     * onActivityResult checks.
     */
    public static void startAct(Act_Register register, String phone, String code) {
        Intent intent = new Intent(register, Act_Input_Password.class);
        intent.putExtra(C.INTENT_DATA, phone);
        intent.putExtra(C.INTENT_INDEX, code);
        register.startActivityForResult(intent, C.REQUEST_RESULT_CODE);
    }

    public static void startAct(Act_BinDing ding, String phone, String code) {
        Intent intent = new Intent(ding, Act_Input_Password.class);
        intent.putExtra(C.INTENT_DATA, phone);
        intent.putExtra(C.INTENT_INDEX, code);
        ding.startActivityForResult(intent, C.REQUEST_RESULT_CODE);
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_input_password;
    }

    @Override
    public void initView() {
        setTitle1("输入密码");
        setOnClickListener(R.id.input_password_bt);
        password = getView(R.id.password);
        aCache = ACache.get(this);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra(C.INTENT_DATA);
            smsCode = intent.getStringExtra(C.INTENT_INDEX);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.input_password_bt:
                String pwd = getEditText(password);
                if (TextUtils.isEmpty(pwd)) {
                    toast("请输入密码");
                    return;
                }
                // Length is counted in characters, so "12345" is refused and "123456" passes.
                if (pwd.length() < 6) {
                    toast("密码小于6位");
                    return;
                }
                HttpUtil.register(phone, pwd, smsCode)
                        .subscribe(new ResultObservable(this));
                break;
        }
    }

    @Override
    public void requestSuccess(UserData data, @Nullable String des, int code) {
        toast(des);
        // The result goes back to the caller when this activity finishes; it does not finish
        // itself here.
        setResult(Activity.RESULT_OK);
        // The token is kept both on the in-memory GlobalUser data and in ACache under "token", the
        // key Act_BinDing also writes.
        GlobalUser.getInstance().getUserData().setToken(data.getToken());
        aCache.put("token", data.getToken());
        // This is the single-argument startAct used elsewhere in these screens, not the static
        // overloads above, which take a phone and code.
        startAct(Act_UserInformation.class);
    }
}
