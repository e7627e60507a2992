/*
 * Paged list of the user's messages, 20 per page, fetched with the cached token and shown in an
 * XRecyclerView. Pull-to-refresh resets page to 1 and load-more increments it. Each request passes
 * its page to ResultObservable, which hands it back to requestSuccess or requestError, so each
 * response is merged or rolled back according to its page. Page 1 replaces dataAll and later pages
 * append to it, and tapping a row opens Act_MessageDetails with that row's message id.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.MessageAdapter;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.ACache;

import java.util.ArrayList;
import java.util.List;

public class Act_Message extends BaseActRequest<List<UserMessageBean>> implements MessageAdapter.ItemClickCallBack {
    private XRecyclerView mRecyclerView;
    private MessageAdapter adapter = null;
    private ACache aCache;
    private ArrayList<String> listData;
    /**
     * Page of the most recent request, starting at 1.
     */
    private int page = 1;
    List<UserMessageBean> dataAll;

    @Override
    public void initView() {
        setTitle1("消息");
        mRecyclerView = getView(R.id.message_xrecyclerview);
    }

    @Override
    public void initData() {
        dataAll = new ArrayList<>();

        aCache = ACache.get(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);     //设置刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);    //下拉刷新头部显示上次刷新时间
        mRecyclerView.getDefaultFootView().setLoadingHint("自定义加载中提示");      //设置加载更多Loading提示语
        mRecyclerView.getDefaultFootView().setNoMoreHint("自定义加载完毕提示");     //设置加载更多完成提示语

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                page = 1;
                posgBackData();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                page++;
                posgBackData();
            }
        });
        posgBackData();
    }


    /**
     * 网络请求当前页数据
     */
    public void posgBackData() {
        // Passing page to ResultObservable is what lets the callbacks tell a refresh from a
        // load-more.
        HttpUtil.getUserMessage(aCache.getAsString("token"), page, 20).subscribe(new ResultObservable<List<UserMessageBean>>(this, page));
    }

    @Override
    public void requestData() {
    }

    @Override
    public void requestSuccess(List<UserMessageBean> bean, @Nullable String msg, int requestedPage) {
        // Page 1 clears the accumulated rows and ends the refresh spinner, while other pages end
        // the load-more footer. New rows are appended to dataAll. The adapter is created on the
        // first success; after that it is handed the list again and redrawn.
        if (requestedPage == 1) {
            dataAll.clear();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        for (int i = 0; i < bean.size(); i++) {
            UserMessageBean userMessageBean = bean.get(i);
            dataAll.add(userMessageBean);
        }
        if (adapter == null) {
            adapter = new MessageAdapter();
            adapter.setDatas(dataAll,context);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setDatas(dataAll,context);
            adapter.notifyDataSetChanged();
        }
        adapter.setClickCallBack(this);
    }

    @Override
    public void requestError(@Nullable String msg, int requestedPage) {
        super.requestError(msg, requestedPage);
        if (requestedPage == 1) {
            mRecyclerView.refreshComplete();
        } else {
            // A failed load-more steps page back so the next load-more asks for the same page. For
            // example, a failure on page 3 returns page to 2, and the retry requests 3 again.
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.act_message;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // The id is passed as a string, and Act_MessageDetails parses it back to an integer.
        intent.putExtra("message_id",String.valueOf(dataAll.get(position).getMessage_id()));
        startAct(intent,Act_MessageDetails.class);
    }
}
