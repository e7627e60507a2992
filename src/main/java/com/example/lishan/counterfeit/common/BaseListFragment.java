/*
 * Base fragment that sets up an XRecyclerView as a vertical list and sends its pull-to-refresh and
 * load-more callbacks to two abstract hooks that subclasses implement. A subclass calls
 * initXRecycler once its view exists; that call stores the view in a shared protected field and
 * starts a refresh at once.
 */
package com.example.lishan.counterfeit.common;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class BaseListFragment extends BaseFgt {

    protected XRecyclerView xRecyclerView;

    protected void toast(String content){
        Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
    }

    protected void initXRecycler(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onXRecyclerRefresh();
            }

            @Override
            public void onLoadMore() {
                onXRecyclerLoadMore();
            }
        });

        // Starting a refresh here means onXRecyclerRefresh runs as soon as setup ends, so the
        // subclass must be ready to load data before calling initXRecycler.
        xRecyclerView.refresh();
    }

    protected abstract void onXRecyclerRefresh();

    protected abstract void onXRecyclerLoadMore();

}
