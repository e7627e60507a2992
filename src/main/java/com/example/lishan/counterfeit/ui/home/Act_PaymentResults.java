/*
 * Payment result screen on BaseAct: it supplies its layout, sets a title, and registers one button
 * whose click passes MainActivity to startActClear; the data and UI hooks stay empty.
 */
package com.example.lishan.counterfeit.ui.home;

import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.ui.MainActivity;

public class Act_PaymentResults extends BaseAct {
    @Override
    public int initLayoutId() {
        return R.layout.act_paymentresults;
    }

    @Override
    public void initView() {
        setTitle1("结果页");
        setOnClickListener(R.id.PaymentResults_button);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {
        // Only the button registered in initView reaches here.
        if (v.getId() == R.id.PaymentResults_button) {
            startActClear(MainActivity.class);
        }

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }
}
