/*
 * Collects a password from one text field and, once it passes a non-empty and minimum-length
 * check, opens Act_UserInformation with the password attached to the intent. BaseAct drives the
 * lifecycle hooks, initView wires the single button to onViewClick, and the other hooks are left
 * empty.
 */
package com.example.lishan.counterfeit.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;

public class PasswordActivity extends BaseAct {

    private EditText password;

    @Override
    public int initLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.input_password_bt);
        password = getView(R.id.password);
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


    /**
     * Returns the field's current text, or null when no field is passed; the caller's
     * TextUtils.isEmpty check treats null and "" alike, so both end in the same prompt.
     */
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
                // The raw password travels as the "password" string extra of the intent handed to
                // BaseAct's startAct together with the target class.
                startAct(new Intent().putExtra("password", psd1), Act_UserInformation.class);
                break;
        }
    }

}
