/*
 * Bottom-anchored share sheet that maps each target button to a numeric code from 1 to 4 for the
 * listener; cancel just dismisses.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class Dlg_Shear extends BaseDialog {

	OnClick onClick;
	public interface OnClick{
		void onItem(int position);
	}
	public Dlg_Shear(Context context,OnClick click) {
		super(context);
		this.onClick=click;
	}
	
	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, Gravity.BOTTOM);
	}
	
	@Override
	protected void initView() {
		setOnClickListener(R.id.shear_weixinhaoyou);
		setOnClickListener(R.id.shear_weixinpengyou);
		setOnClickListener(R.id.shear_qq);
		setOnClickListener(R.id.share_xinlang);
		setOnClickListener(R.id.share_cancel);
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		//取消
		case R.id.share_cancel:
			dismiss();
			break;
		//分享到新浪
		case R.id.share_xinlang:
			// Share targets report their code but leave the sheet open; only cancel closes it, so
			// the listener has to dismiss it if needed.
			onClick.onItem(4);
			break;
		//分享到QQ
		case R.id.shear_qq:
			onClick.onItem(3);
			break;
		//分享到微信好友
		case R.id.shear_weixinhaoyou:
			// Codes 1 and 2 are the two targets of the same service, which lets the listener tell
			// them apart.
			onClick.onItem(1);
			break;
		//分享到微信朋友圈
		case R.id.shear_weixinpengyou:
			onClick.onItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_shaer;
	}
}
