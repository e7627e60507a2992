/*
 * Lists the complaint entries for one task. Callers open the screen through startComplaintAct,
 * which stores the task id as an intent extra; initView reads it back into taskId. requestListData
 * sends the request for that task, and showData fills the list only for refresh results.
 */
package com.example.lishan.counterfeit.ui.center.minepublish.complaint;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.ComplaintItemData;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseListActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.ComplaintAdapter;

import java.util.List;

public class ComplaintListActivity extends BaseListActRequest<ComplaintItemData> {
    public static void startComplaintAct(Context mContext, int index) {
        Intent intent = new Intent(mContext, ComplaintListActivity.class);
        intent.putExtra(C.INTENT_INDEX, index);
        mContext.startActivity(intent);
    }

    private int taskId;
    private ComplaintAdapter adapter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_complaint_list;
    }

    @Override
    public void initView() {
        setTitle1("投诉报名者");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves taskId at 0.
            taskId = intent.getIntExtra(C.INTENT_INDEX, 0);
        }
        initXRecycler(getView(R.id.complaint_recycler_view));
    }

    @Override
    protected void requestListData(int what) {
        UserData userData = GlobalUser.getInstance().getUserData();
        if (userData == null || TextUtils.isEmpty(userData.getToken())) {
            return;
        }
        HttpUtil.acceptList(userData.getToken(), taskId)
                .subscribe(new ResultObservable(this));
    }

    @Override
    protected void showData(List<ComplaintItemData> data, String dess, int irequest, boolean isReresh) {
        // Only refresh results are handled; data delivered with isReresh false is dropped. The
        // first refresh creates the adapter, and later ones replace its contents.
        if (isReresh) {
            if (adapter == null) {
                adapter = new ComplaintAdapter(data);
                xRecyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(data);
            }
            xRecyclerView.refreshComplete();
            // After a refresh, setNoMore(false) clears the end-of-list state.
            xRecyclerView.setNoMore(false);
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {

    }
}
