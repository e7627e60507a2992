/*
 * Confirmation dialog that displays a phone number. Confirming reports 1 to the listener and then
 * closes the dialog, while cancelling only closes it; the window keeps the base dialog's default
 * setup.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class Dlg_CallPhone extends BaseDialog {

    /**
     * Typed as the listener interface of Dlg_ExitMoney rather than this class's own OnClick,
     * because the confirm path passes an argument to onItem.
     */
    private Dlg_ExitMoney.OnClick onClick;
    private String phone;

    public Dlg_CallPhone(Context context, String phone, Dlg_ExitMoney.OnClick onClick) {
        super(context);
        this.phone = phone;
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.exit_cash_confirm);
        // Both buttons send their taps to onViewClick through the base dialog.
        setOnClickListener(R.id.exit_cash_cancel);
        ((TextView) findViewById(R.id.call_phone)).setText(phone);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.exit_cash_cancel:
                dismiss();
                break;
            case R.id.exit_cash_confirm:
                // The listener is notified before the dialog closes.
                onClick.onItem(1);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.call_phone_dialog;
    }

    public interface OnClick {
        void onItem();
    }
}
