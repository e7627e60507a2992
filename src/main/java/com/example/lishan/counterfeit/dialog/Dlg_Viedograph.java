/*
 * Bottom-anchored picker with two choices: it reports 1 for the viedo_paizhao button and 2 for
 * viedo_xiangce to the listener, while share_cancel only dismisses.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.common.BaseDialog;

public class Dlg_Viedograph extends BaseDialog {

	OnViedoClick onClick;
	public interface OnViedoClick{
		void onViedoItem(int position);
	}
	public Dlg_Viedograph(Context context,OnViedoClick click) {
		super(context);
		this.onClick=click;
	}
	
	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, Gravity.BOTTOM);
	}
	
	@Override
	protected void initView() {
		setOnClickListener(R.id.viedo_paizhao);
		setOnClickListener(R.id.viedo_xiangce);
		// Reuses the share_cancel id, so dlg_viedocll must define a view with that id for the
		// cancel case to match.
		setOnClickListener(R.id.share_cancel);
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.viedo_paizhao:
			// Choosing does not dismiss the dialog; the listener decides whether to close it.
			onClick.onViedoItem(1);
			break;
		case R.id.viedo_xiangce:
			onClick.onViedoItem(2);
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
		return R.layout.dlg_viedocll;
	}
}
