/*
 * Dialog anchored to the bottom with three buttons. Two report a choice to the OnClick callback
 * given at construction, as 1 and 2, and the third dismisses the dialog.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

/**
 * 拍照 / 从相册选择 / 取消
 */
public class Dlg_Photograph extends BaseDialog {

	OnClick onClick;
	public interface OnClick{
		void onItem(int position);
	}
	public Dlg_Photograph(Context context,OnClick click) {
		super(context);
		this.onClick=click;
	}
	
	@Override
	protected void initWindow() {
		// -1 and -2 equal ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
		windowDeploy(-1, -2, Gravity.BOTTOM);
	}
	
	@Override
	protected void initView() {
		setOnClickListener(R.id.photo_paizhao);
		setOnClickListener(R.id.photo_xiangce);
		setOnClickListener(R.id.share_cancel);
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.photo_paizhao:
			// The dialog stays open after reporting a choice; in this method only the cancel
			// button dismisses it.
			onClick.onItem(1);
			break;
		case R.id.photo_xiangce:
			onClick.onItem(2);
			break;
		case R.id.share_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int initLayoutId() {
		return R.layout.dlg_photograph;
	}
}
