/*
 * Base for the accepted-task tabs, which page through the signed-in user's tasks with a status
 * value chosen by each subclass. requestListData sends the stored token, getStatus() and the page
 * number to HttpUtil.acceptTask, and the reply goes to a ResultObservable bound to this fragment.
 * showData fills the adapter on a pull refresh and appends rows on load-more.
 */
package com.example.lishan.counterfeit.ui.center.minetask;

import android.text.TextUtils;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.MineItemTassk;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.base.BaseListFragRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.MineTaskAdapter;

import java.util.List;

public abstract class BaseMineTaskFragment extends BaseListFragRequest<MineItemTassk> {
    /**
     * Built on the first refresh and reused afterwards; later refreshes only swap its contents.
     */
    private MineTaskAdapter adapter;

    @Override
    protected void showData(List<MineItemTassk> list, String msg, int page, boolean dropRefresh) {
        if (dropRefresh) {
            if (adapter == null) {
                // The adapter gets the same status value that is sent with each request, so the
                // rows and the query refer to the same task state.
                adapter = new MineTaskAdapter(list, getActivity(), getStatus());
                xRecyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(list);
            }
            xRecyclerView.refreshComplete();
        } else {
            // Adds the next page after the current rows; a refresh must already have created the
            // adapter.
            adapter.addMore(list);
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    protected void requestListData(int page) {
        UserData userData = GlobalUser.getInstance().getUserData();
        // With no user or an empty token, no request is made for this page.
        if (userData == null) {
            return;
        }
        if (TextUtils.isEmpty(userData.getToken())) {
            return;
        }
        HttpUtil.acceptTask(userData.getToken(), getStatus(), page)
                .subscribe(new ResultObservable<List<MineItemTassk>>(this));
    }

    @Override
    public void requestData() {

    }

    /**
     * 获取状态码
     */
    protected abstract int getStatus();

    @Override
    public void updateUI() {

    }

    @Override
    public void initView() {
        hideHeader();
        initXRecycler(getView(R.id.base_publish_xrecyclerview));
    }

    @Override
    public void initData() {

    }

    @Override
    public void sendMsg(int what, Object data) {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.mine_task_frag_layout;
    }
}
