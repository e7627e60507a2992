/*
 * Centered dialog showing the tip_report_user layout, closable by the back key or an outside
 * touch; it takes no listener and registers no clicks.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class ReportUserTip extends BaseDialog {

	public interface OnClick {
		void onItem(String content);
	}

	public ReportUserTip(Context context) {
		super(context);
	}

	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, Gravity.CENTER);
		setCancelable(true);
		// Outside touches are the only on-screen way to close it, since the dialog handles no
		// button taps itself.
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
		return R.layout.tip_report_user;
	}
}
