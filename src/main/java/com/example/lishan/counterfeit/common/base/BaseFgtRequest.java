/*
 * Fragment counterpart of the activity request base. beforeRequest collects each request's
 * Disposable and shows a lazily built progress HUD unless needShowDialog returns false. Error or
 * completion hides the HUD, and onDestroy disposes all collected requests.
 */
package com.example.lishan.counterfeit.common.base;

import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFgtRequest<T> extends BaseFgt implements RequestCallback<T> {


	@Nullable
	private SVProgressHUD mSVProgressHUD;


	/**
	 * 所有发起的网络请求集合。
	 */
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();



	@Override
	public void beforeRequest(Disposable disposable) {
		if (needShowDialog()) {
			if (mSVProgressHUD == null) {
				// Built from the inherited context field, so that field must already be set when
				// the first request starts.
				mSVProgressHUD = new SVProgressHUD(context);
			}
			mSVProgressHUD.showWithStatus("请稍后...");
		}
		mCompositeDisposable.add(disposable);
	}


	protected boolean needShowDialog() {
		return true;
	}


	protected void toast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}


	protected String getEditText(@Nullable EditText editText) {
		return editText != null ? editText.getText().toString() : null;
	}

	@Override
	public void requestError(@Nullable String msg, int tag) {
		// msg goes to toast unchanged, null included, before the HUD is dismissed.
		toast(msg);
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


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing the whole set on destroy stops the requests' callbacks from reaching this
		// fragment after it is gone.
		if (!mCompositeDisposable.isDisposed()) {
			mCompositeDisposable.dispose();
		}
	}
}
