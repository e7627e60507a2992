/*
 * Shows a withdrawal amount and its fee, where the fee comes from a percentage rate. Cancel
 * reports 1 to the optional callback and closes the dialog. Confirm only closes it, without
 * calling back.
 */
package com.example.lishan.counterfeit.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

import java.text.DecimalFormat;

public class Dlg_Tip extends BaseDialog {

    private OnClick onClick;
    private double deposit;
    private double poundage;

    private TextView title;
    private TextView des;

    public Dlg_Tip(Context context, OnClick onClick, double deposit, double poundage) {
        super(context);
        this.onClick = onClick;
        this.deposit = deposit;
        this.poundage = poundage;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1, -2, Gravity.CENTER);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        title = findViewById(R.id.exit_cash_title);
        des = findViewById(R.id.exit_cash_des);
        setOnClickListener(R.id.exit_cash_confirm);
        setOnClickListener(R.id.exit_cash_cancel);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // Uses the title and des views found in initView. The amount is appended as the raw
        // double, without formatting.
        title.setText("本次提现金额￥" + deposit);

        // A rate of exactly zero shows fixed text and skips the calculation and formatting.
        if(poundage == 0) {
            des.setText("本次提现手续费0元");
        } else {
            // The rate is a percentage. For example, deposit 200 and poundage 0.6 give 200 / 100 *
            // 0.6 = 1.2, shown as "1.20".
            double f = deposit  / 100 * poundage;
            DecimalFormat myFormatter = new DecimalFormat("0.00");
            String output = myFormatter.format(f);
            des.setText("本次提现手续费" + output + "元");
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.exit_cash_cancel:
                // The callback may be null. In that case the dialog still closes.
                if(onClick != null) {
                    onClick.onItem(1);
                }
                dismiss();
                break;
            case R.id.exit_cash_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.tip_dlg_layout;
    }

    public interface OnClick {
        void onItem(int i);
    }
}
