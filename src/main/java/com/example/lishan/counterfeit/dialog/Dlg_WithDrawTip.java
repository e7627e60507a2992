/*
 * Centered tip dialog showing dlg_with_draw_layout. It closes on the back key or a touch outside
 * and registers no view clicks, so onViewClick has nothing to handle.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class Dlg_WithDrawTip extends BaseDialog {

	private OnClick onClick;

	public Dlg_WithDrawTip(Context context, OnClick onClick) {
		super(context);
		this.onClick = onClick;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, Gravity.CENTER);
		// Both settings live in initWindow, so the dialog can be dismissed without any button in
		// its layout.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onViewClick(View view) {

	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_with_draw_layout;
	}

	public interface OnClick {
		void onItem(int i);
	}
}
