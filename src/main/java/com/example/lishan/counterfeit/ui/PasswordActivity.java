package com.example.lishan.counterfeit.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.utils.SharedPre;
import com.lykj.aextreme.afinal.utils.ACache;

public class PasswordActivity extends BaseAct {

    private ACache aCache;
    private EditText password;

    @Override
    public int initLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initView() {
        aCache = ACache.get(PasswordActivity.this);
        setOnClickListener(R.id.input_password_bt);
        password = (EditText) getView(R.id.password);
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


    protected String getEditText(EditText msg) {
        if (msg != null) {
            return msg.getText().toString();
        }
        return null;
    }

    protected void toast(String text) {
        Toast.makeText(PasswordActivity.this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.input_password_bt:
                String psd1 = getEditText(password);
                if (TextUtils.isEmpty(psd1)) {
                    toast("请输入密码");
                    return;
                } else if (psd1.length() < 6) {
                    toast("密码小于6位");
                    return;
                }
                aCache.put("password", psd1);
                SharedPre.savePSD(PasswordActivity.this, psd1);
                startAct(Act_UserInformation.class);
                break;
        }
    }

}
