/*
 * Shows the signed-in user's objection records as a paged list. requestListData sends the user's
 * token and a page number to HttpUtil.getUserDissent and passes the reply to a ResultObservable
 * bound to this activity. showData receives a page of items with a refresh flag. A refresh page
 * either creates the adapter or replaces its rows. Any other page is appended. The adapter field
 * is the state shared by both paths.
 */
package com.example.lishan.counterfeit.ui.center.objection;

import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.ObjectionItem;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.base.BaseListActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.ObjectionAdapter;

import java.util.List;

public class ObjectionActivity extends BaseListActRequest<ObjectionItem> {

    /**
     * Created lazily on the first refresh page and reused after that, so the RecyclerView keeps
     * one adapter.
     */
    private ObjectionAdapter adapter;

    @Override
    protected void showData(List<ObjectionItem> data, String msg, int page, boolean isRefresh) {
        // A refresh page replaces what is shown and ends the pull-to-refresh state. Any other page
        // is a load-more result.
        if (isRefresh) {
            if (adapter == null) {
                adapter = new ObjectionAdapter(data);
                xRecyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(data);
            }
            xRecyclerView.refreshComplete();
        } else {
            // The page is appended below the existing rows, and the load-more state is ended.
            adapter.addMore(data);
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    protected void requestListData(int page) {
        UserData userData = GlobalUser.getInstance().getUserData();
        // With no user data, no request is sent.
        if (userData == null) return;
        HttpUtil.getUserDissent(userData.getToken(), page).subscribe(new ResultObservable(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initView() {
        setTitle1("我的异议");
        initXRecycler(getView(R.id.act_objection_xrecycler));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_objection;
    }
}
