/*
 * Runs a paged list inside an activity. Pull-to-refresh resets to page 1 and load-more moves to
 * the next page, and each then has the subclass fetch that page through requestListData. The
 * request callbacks turn load-more on or off on the list view and pass the result to showData,
 * along with whether it should replace or append. Each request's disposable is kept so that all of
 * them can be cancelled when the activity is destroyed.
 */
package com.example.lishan.counterfeit.common.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.lishan.counterfeit.common.BaseListActivity;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 带有网络请求的List页面
 *
 * @param <T> 集合列表的泛型，请留意！
 */
public abstract class BaseListActRequest<T> extends BaseListActivity implements RequestCallback<List<T>> {


	/**
	 * 所有发起的网络请求集合。
	 */
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	/**
	 * 本页面展示的数据最终请求回来后是刷新还是新增数据
	 */
	private boolean isRefresh = true;
	/**
	 * 当前数据页；
	 */
	private int page = 1;


	public BaseListActRequest() {}


	/**
	 * 开始请求的话；
	 */
	@Override
	public void beforeRequest(Disposable disposable) {
		// Kept here so that onDestroy can cancel any request still running.
		mCompositeDisposable.add(disposable);
	}

	@Override
	public void requestComplete() {
	}

	@Override
	public void requestError(@Nullable String msg, int tag) {
		if (!TextUtils.isEmpty(msg)) {
			toast(msg);
		}
		// Undoes the increment made by a failed load-more, so the next pull asks for the same page
		// again; for example, a failed page 3 sets page back to 2. A failed refresh stays on page
		// 1.
		if (page != 1) {
			page--;
		}
		showData(null, msg, tag, isRefresh);

	}


	@Override
	public void requestSuccess(List<T> t, @Nullable String msg, int tag) {
		// Only a full page, whose size equals C.PAGESIZE, keeps load-more enabled. A short, empty
		// or null list turns it off.
		if (t != null && t.size() == C.PAGESIZE) {
			xRecyclerView.setNoMore(false);
			xRecyclerView.setLoadingMoreEnabled(true);
		} else {
			xRecyclerView.setNoMore(false);
			xRecyclerView.setLoadingMoreEnabled(false);
		}
		showData(t, msg, tag, isRefresh);
	}


	/**
	 * 请求数据的具体实现
	 */
	protected abstract void requestListData(final int page);


	protected abstract void showData(@Nullable List<T> t, @Nullable String msg, int tag, boolean isRefresh);


	/**
	 * 整个Activity 生命周期结束后； 要取消所有请求！
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!mCompositeDisposable.isDisposed()) {
			mCompositeDisposable.dispose();
		}
	}

	protected void toast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onXRecyclerRefresh() {
		isRefresh = true;
		page = 1;
		requestListData(page);

	}

	@Override
	protected void onXRecyclerLoadMore() {
		isRefresh = false;
		page++;
		requestListData(page);
	}
}
