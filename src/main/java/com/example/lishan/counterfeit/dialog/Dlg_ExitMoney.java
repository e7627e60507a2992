/*
 * Asks the user to confirm a deposit refund and shows the amount in the title. Each button press
 * goes to the caller as a number: 3 for cancel, 1 for confirm in the first state, and 2 for
 * confirm after switchTextDes. The confirm button's tag records which state the dialog is in. The
 * dialog never dismisses itself here, so the callback decides what happens next.
 */
package com.example.lishan.counterfeit.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class Dlg_ExitMoney extends BaseDialog {

    private OnClick onClick;
    private TextView title;
    private TextView des;
    private TextView confirm;
    private float deposit;

    public Dlg_ExitMoney(Context context, OnClick onClick, float deposit) {
        super(context);
        this.onClick = onClick;
        this.deposit = deposit;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1, -2, Gravity.CENTER);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        title = findViewById(R.id.exit_cash_title);
        title.setText("您申请的退回押金为"  + deposit + "元");
        des = findViewById(R.id.exit_cash_des);
        confirm = findViewById(R.id.exit_cash_confirm);
        setOnClickListener(R.id.exit_cash_confirm);
        setOnClickListener(R.id.exit_cash_cancel);
        // This tag marks the first state. onViewClick reads it to tell a withdraw confirm apart
        // from a view-wallet confirm.
        confirm.setTag("withdraw");
    }

    @Override
    protected void initData() {

    }

    /**
     * Needs the views found in initView. Switches the texts to the refunded state, and the new tag
     * makes later confirm presses report 2 instead of 1.
     */
    public void switchTextDes() {
        title.setText("您押金已经退回钱包");
        des.setText("请至钱包申请提现");
        confirm.setText("查看我的钱包");
        confirm.setTag("look");
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.exit_cash_cancel:
                //取消
                onClick.onItem(3);
                break;
            case R.id.exit_cash_confirm:

                // The tag is compared as text. Any value other than "withdraw", including "look",
                // reports 2.
                if(TextUtils.equals("withdraw", (CharSequence) view.getTag())) {
                    //提现
                    onClick.onItem(1);
                } else {
                    //查看钱包
                    onClick.onItem(2);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_exit_money_layout;
    }

    public interface OnClick {
        void onItem(int i);
    }
}
