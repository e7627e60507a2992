/*
 * Gives a fragment the same paged-list flow. A refresh requests page 1 and a load-more requests
 * the page after the current one, both through the subclass's requestListData. Results come back
 * through the request callbacks, which go on to showData with a flag saying whether to replace or
 * append. Failed loads roll the page back, and every disposable handed over by beforeRequest is
 * cancelled in onDestroy.
 */
package com.example.lishan.counterfeit.common.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.lishan.counterfeit.common.BaseListFragment;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 现继承了List的功能；
 * 应用时要留意泛型，这个泛型就是返回的每条List的类型
 *
 * @param <T> 集合列表的泛型，请留意！
 */
public abstract class BaseListFragRequest<T> extends BaseListFragment implements RequestCallback<List<T>> {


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


	public BaseListFragRequest() {}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// The composite is disposed only once, and a disposed composite also disposes any request
		// added to it later.
		if (!mCompositeDisposable.isDisposed()) {
			mCompositeDisposable.dispose();
		}
	}


	/**
	 * 下拉刷新的时候的状态
	 */
	@Override
	protected void onXRecyclerRefresh() {
		isRefresh = true;
		page = 1;
		requestListData(page);

	}


	/**
	 * 上拉加载的时候的状态
	 */
	@Override
	protected void onXRecyclerLoadMore() {
		// The isRefresh flag is set before the request starts, so the callbacks know to append
		// this page's data.
		isRefresh = false;
		page++;
		requestListData(page);
	}



	// -------------------------------------------------实现网络请求回调-------------------------------------------------------------------


	/**
	 * 网络请求的前奏
	 */
	@Override
	public void beforeRequest(Disposable disposable) {
		mCompositeDisposable.add(disposable);
	}

	/**
	 * 网络请求失败的回调
	 */
	@Override
	public void requestError(@Nullable String msg, int tag) {
		if (!TextUtils.isEmpty(msg)) {
			toast(msg);
		}
		// Rolls back the load-more increment so the failed page is requested again; for example, a
		// failed page 4 sets page back to 3. Page 1 is never decremented.
		if (page != 1) {
			page--;
		}
		showData(null, msg, tag, isRefresh);
	}


	/**
	 * 网络请求成功，得到回调数据
	 */
	@Override
	public void requestSuccess(List<T> t, @Nullable String msg, int tag) {
		// When the list view is absent, showData still receives the data, but load-more is left
		// unchanged.
		if (xRecyclerView != null) {
			// A full page of C.PAGESIZE items allows another load-more. Any shorter or null result
			// disables it.
			if (t != null && t.size() == C.PAGESIZE) {
				xRecyclerView.setNoMore(false);
				xRecyclerView.setLoadingMoreEnabled(true);
			} else {
				xRecyclerView.setNoMore(false);
				xRecyclerView.setLoadingMoreEnabled(false);
			}
		}
		showData(t, msg, tag, isRefresh);
	}


	//定义抽象方法
	/**
	 * 请求数据的具体实现
	 */
	protected abstract void requestListData(final int page);


	/**
	 * 获取到数据后要展示
	 */
	protected abstract void showData(@Nullable List<T> t, @Nullable String msg, int tag, boolean isRefresh);


	/**
	 * 网络请求结束的回调
	 */
	@Override
	public void requestComplete() {
	}


}
