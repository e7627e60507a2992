/*
 * Certification screen that hides the base header and registers three clicks, each handled in
 * onViewClick: back closes the screen, while both the main button and skip open Act_Login through
 * startActClear.
 */
package com.example.lishan.counterfeit.ui;

import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;

public class Act_Certification extends BaseAct {
    @Override
    public int initLayoutId() {
        return R.layout.act_certification;
    }

    @Override
    public void initView() {
        // Header is hidden because the layout supplies its own back control.
        hideHeader();
        setOnClickListener(R.id.certification_back);
        setOnClickListener(R.id.certification_bt);
        setOnClickListener(R.id.certification_skip);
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
            case R.id.certification_back:
                finish();
                break;
            case R.id.certification_bt:
                startActClear(Act_Login.class);
                break;
            // Skip takes the same route as the main button, so both leave this screen for
            // Act_Login.
            case R.id.certification_skip:
                startActClear(Act_Login.class);
                break;
        }
    }
}
