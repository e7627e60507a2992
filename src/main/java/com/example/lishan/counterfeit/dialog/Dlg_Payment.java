/*
 * Payment method picker whose two check boxes behave like radio buttons: checking one unchecks the
 * other and reports its code, 1 or 2, to the listener. initData attaches listeners to the fields
 * that initView looks up, so initView must run first. The close control only dismisses.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class Dlg_Payment extends BaseDialog {

	CheckBox payment_wx;
	CheckBox payment_zhb;
	OnClick onClick;
	public interface OnClick{
		void onItemPayment(int position);
	}
	public Dlg_Payment(Context context, OnClick click) {
		super(context);
		this.onClick=click;
	}
	
	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, Gravity.CENTER);
	}
	
	@Override
	protected void initView() {
		setOnClickListener(R.id.payment_shutdown);
		payment_wx=(CheckBox) getView(R.id.payment_wx);
		payment_zhb=(CheckBox) getView(R.id.payment_zfb);
	}
	
	@Override
	protected void initData() {
		payment_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Unchecking also fires this listener, and the guard ignores it. Example: tapping
				// payment_zhb while payment_wx is checked runs the second listener, which clears
				// payment_wx. That fires this listener with payment_wx unchecked, so it reports
				// nothing, and then only onItemPayment(2) is sent.
				if(payment_wx.isChecked()){
					payment_zhb.setChecked(false);
					onClick.onItemPayment(1);
				}
			}
		});
		payment_zhb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The check mirrors the one above, so clearing payment_zhb never reports a code.
				if(payment_zhb.isChecked()){
					payment_wx.setChecked(false);
					onClick.onItemPayment(2);
				}
			}
		});
	}
	
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.payment_shutdown:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_payment;
	}
}
