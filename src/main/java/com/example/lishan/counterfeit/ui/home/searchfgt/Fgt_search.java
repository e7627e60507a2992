/*
 * Abstract search-results fragment that each search tab subclasses with its own type code. A
 * keyword posted on RxBus under C.SEARCH_TAG reaches the subclass requestData(String), which
 * stores it and calls requestData(keyword, type). That first call checks the keyword: code -9
 * shows the word-error view, code 1 runs requestInfoData, and any other code shows the no-data
 * view. requestInfoData fetches the list with getKey and getIndexPager, then shows it or the
 * no-data view. Exactly one of the list, noData and search_word_error is visible after each
 * outcome.
 */
package com.example.lishan.counterfeit.ui.home.searchfgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.SearchAdapter;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.search.SearchBean;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.home.Act_BusinessShop;
import com.example.lishan.counterfeit.ui.home.Act_PersonalComment;
import com.example.lishan.counterfeit.ui.home.Act_SearchDetails;
import com.example.lishan.counterfeit.utils.RxBus;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.Debug;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class Fgt_search extends BaseFgt implements SearchAdapter.ItemClickCallBack{

    private XRecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    /**
     * Holds the searchHonest subscriptions so onDestroy can cancel them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private LinearLayout noData,search_word_error;
    /**
     * Static, so one list is shared by every instance of every subclass; each initData replaces
     * it.
     */
    private static List<SearchBean> datas;
    private Observable<String> rxObs;
    private TextView namnam;

    @Override
    public int initLayoutId() {
        return R.layout.fgt_search;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        hideHeader();
        mRecyclerView = getView(R.id.search_xrecyclerview);
        setOnClickListener(R.id.search_fabu);
        noData = getView(R.id.search_noData);
        search_word_error = getView(R.id.search_word_error);
        namnam = getView(R.id.namenamenmae);

        // Each keyword posted under C.SEARCH_TAG is routed to the subclass's requestData(String),
        // which starts a new search.
        rxObs = RxBus.get().register(C.SEARCH_TAG, String.class);
        rxObs.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                requestData(s);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Results come as a single list, so paging and pull-to-refresh are both switched off.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_fabu:
                // Page index 1, 2 and 4 open Act_BusinessShop with title "1", "2" and "3"; index 3
                // opens Act_PersonalComment. Each case also sets ComantUtils.PAGE_ID to the index.
                switch (getIndexPager()) {
                    case 1:
                        intent.putExtra("title","1");
                        ComantUtils.PAGE_ID=1;
                        startAct(intent,Act_BusinessShop.class);
                        break;
                    case 2:
                        intent.putExtra("title","2");
                        ComantUtils.PAGE_ID=2;
                        startAct(intent,Act_BusinessShop.class);
                        break;
                    case 3:
                        startAct(Act_PersonalComment.class);
                        ComantUtils.PAGE_ID=3;
                        break;
                    case 4:
                        intent.putExtra("title","3");
                        ComantUtils.PAGE_ID=4;
                        startAct(intent, Act_BusinessShop.class);
                        break;
                }
                break;
        }
    }

    /**
     * A single Intent field is reused across every publish click, so extras from earlier clicks
     * stay on it; only "title" is overwritten each time.
     */
    Intent intent = new Intent();

    @Override
    public void onItemClick(int pos, String id) {
        // A fresh local Intent, unlike the field, so each detail launch carries only "title" and
        // "honest_id".
        Intent intent = new Intent();
        // The title chosen from the page index is shown as the heading of Act_SearchDetails.
        switch (getIndexPager()) {
            case 1:
                intent.putExtra("title", "企业众评");
                break;
            case 2:
                intent.putExtra("title", "店铺众评");
                break;
            case 3:
                intent.putExtra("title", "个人众评");
                break;
            case 4:
                intent.putExtra("title", "百事众评");
                break;

            default:
                break;
        }
        intent.putExtra("honest_id",id);
        startAct(intent, Act_SearchDetails.class);
    }

    /**
     * 请求搜索
     *
     * @param keyWord
     * @param type
     */
    public void requestData(String keyWord, String type) {

        // Subscribes the shared observer; the result code it receives decides whether the real
        // result query runs.
        HttpUtil.searchHonest(keyWord, type).subscribe(resultBeanObserver);
    }

    Observer<ResultBean<Object>> resultBeanObserver = new Observer<ResultBean<Object>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onNext(ResultBean<Object> value) {
            // -9 marks a rejected keyword, 1 means the keyword was accepted, and any other code is
            // treated as no results.
            if (value.getCode() == -9) {
                mRecyclerView.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                search_word_error.setVisibility(View.VISIBLE);
            } else if (value.getCode() == 1) {
                requestInfoData();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                search_word_error.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * 请求搜索结果
     */
    public void requestInfoData() {
        // Uses the keyword stored by the subclass and its page index as the type, which equals the
        // type string each subclass passes to searchHonest.
        HttpUtil.search(getKey(), String.valueOf(getIndexPager())).subscribe(new ResultObservable<List<SearchBean>>(requestCallback));
    }

    RequestCallback<List<SearchBean>> requestCallback = new RequestCallback<List<SearchBean>>() {
        @Override
        public void beforeRequest(Disposable disposable) {
        }

        @Override
        public void requestSuccess(List<SearchBean> searchBeen, @Nullable String message, int code) {
            // An empty list shows the no-data view and returns before any adapter is set.
            if (searchBeen.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                search_word_error.setVisibility(View.GONE);
                return;
            }
            Debug.e("0----requestSuccess-----" + searchBeen.size());
            mRecyclerView.setVisibility(View.VISIBLE);
            search_word_error.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            // A new adapter replaces the old one on each search instead of updating it.
            mAdapter = new SearchAdapter(searchBeen);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setClickCallBack(Fgt_search.this);
        }

        @Override
        public void requestError(@Nullable String message, int code) {
        }

        @Override
        public void requestComplete() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so the destroyed fragment stops receiving keywords, then
        // cancels any pending searchHonest subscription.
        if (rxObs != null) {
            RxBus.get().unregister(C.SEARCH_TAG, rxObs);
        }
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void sendMsg(int what, Object msg) {

    }


    /**
     * Implementations must store the keyword so getKey returns it, then call requestData(keyword,
     * type).
     */
    protected abstract void requestData(String keyWord);
    /**
     * Returns 1 to 4; it picks the detail title, the publish target and the type sent to search.
     */
    protected abstract int getIndexPager();
    protected abstract String getKey();

}
