/*
 * Gives an activity a request lifecycle. beforeRequest records each request's Disposable and,
 * unless needShowDialog is overridden to return false, shows a shared progress HUD. requestError
 * or requestComplete hides the HUD. onDestroy disposes every recorded request at once.
 */
package com.example.lishan.counterfeit.common.base;

import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 本类表示增加请求网络能力的：Activity
 * 本类需要被具体实现才能使用
 */
public abstract class BaseActRequest<T> extends BaseAct implements RequestCallback<T> {

	@Nullable
	public SVProgressHUD mSVProgressHUD;


	/**
	 * 所有发起的网络请求集合。
	 */
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	/**
	 * 开始请求的话；
	 */
	@Override
	public void beforeRequest(Disposable disposable) {
		if (needShowDialog()) {
			// The HUD is built on the first request and reused for later ones.
			if (mSVProgressHUD == null) {
				mSVProgressHUD = new SVProgressHUD(this);
			}
			mSVProgressHUD.showWithStatus("请稍后...");
		}
		// Recorded even when no dialog is shown, so onDestroy can still dispose it.
		mCompositeDisposable.add(disposable);
	}


	protected boolean needShowDialog() {
		return true;
	}

	protected void toast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}


	protected String getEditText(@Nullable EditText editText) {
		// Returns null, not an empty string, when no field is given.
		return editText != null ? editText.getText().toString() : null;
	}

	@Override
	public void requestError(@Nullable String msg, int tag) {
		toast(msg);
		// The guard makes this a no-op when no HUD was ever created or it is already hidden.
		if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
			mSVProgressHUD.dismiss();
		}
	}


	@Override
	public void requestComplete() {
		if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
			mSVProgressHUD.dismiss();
		}
	}

	/**
	 * 整个Activity 生命周期结束后； 要取消所有请求！
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The composite is disposed at most once.
		if (!mCompositeDisposable.isDisposed()) {
			mCompositeDisposable.dispose();
		}
	}
}
