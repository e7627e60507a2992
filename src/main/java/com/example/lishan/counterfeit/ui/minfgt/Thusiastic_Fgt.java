/*
 * Task list screen that loads tasks in pages of five into an XRecyclerView: pull-to-refresh
 * reloads from page 1, and load-more asks for the next page and appends it. Both go through
 * postBakcData, and requestCallback1 either replaces or extends listData depending on page. The
 * publish button asks for storage permissions, checks the user's status with the cached token, and
 * opens Act_Publication when both checks pass or Act_AcceptAnAssignment with the response
 * otherwise. Tapping a task opens its details by task_id, and onStart shows the city that Home_Fgt
 * cached.
 */
package com.example.lishan.counterfeit.ui.minfgt;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.ThusiasticAdapter;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.thusiastic.Act_AcceptAnAssignment;
import com.example.lishan.counterfeit.ui.thusiastic.Act_Publication;
import com.example.lishan.counterfeit.ui.thusiastic.Act_ThusiasticDetails;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.ACache;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Thusiastic_Fgt extends BaseFgt implements ThusiasticAdapter.ItemClickCallBack{

    private XRecyclerView myXrecylerview;
    private ThusiasticAdapter mAdapter;
    /**
     * Page numbers start at 1; page 1 means "replace the list" in requestCallback1.
     */
    private int page=1;
    private int pagesize=5;
    /**
     * The same list instance is handed to the adapter and changed in place, so
     * notifyDataSetChanged shows new items.
     */
    private List<TaskListBean> listData;
    private RxPermissions rxPermissions;
    private SVProgressHUD mSVProgressHUD;
   private TextView city;
   private ACache aCache;

    @Override
    public int initLayoutId() {
        return R.layout.fgt_thusiastic;
    }

    @Override
    public void initView() {
        hideHeader();
        myXrecylerview = getView(R.id.thusiastic_xrecyclerview);
        setOnClickListener(R.id.thusiastic_publication);
        city = getView(R.id.thusiastic_addr);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the city Home_Fgt stored under "city" each time the fragment starts.
        city.setText(aCache.getAsString("city"));
    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(getActivity());
        mSVProgressHUD =new SVProgressHUD(context);
        aCache = ACache.get(context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myXrecylerview.setLayoutManager(manager);
        myXrecylerview.setRefreshProgressStyle(22);
        myXrecylerview.setLoadingMoreProgressStyle(7);
        myXrecylerview.setArrowImageView(R.mipmap.iconfont_downgrey);
        myXrecylerview.setLoadingListener(new MyLoadListener());
        listData =new ArrayList<>();

        postBakcData();

    }

    @Override
    public void sendMsg(int type, Object obj) {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.thusiastic_publication:
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            // Uses the "token" string from ACache; the answer goes to
                            // requestCallback.
                            HttpUtil.checkUserPowered(aCache.getAsString("token"),"").subscribe(new ResultObservable(requestCallback));
                        }else{
                            Toast.makeText(getActivity(), "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent =new Intent();
        // The position indexes listData, the same list the adapter was built on; the id is passed
        // as a string extra.
        intent.putExtra("task_id",String.valueOf(listData.get(position).getTask_id()));
        startAct(intent,Act_ThusiasticDetails.class);
    }

    RequestCallback<CheckUserPoweredBean> requestCallback  =new RequestCallback<CheckUserPoweredBean>() {
        @Override
        public void requestSuccess(CheckUserPoweredBean data, @Nullable String result, int code) {

            // Navigates only when the result string is "ok"; any other result does nothing.
            if ("ok".equals(result)){
                // Act_Publication needs both is_oauth status and deposit status equal to 1;
                // otherwise the whole bean is passed to Act_AcceptAnAssignment.
                if (data.getResult().getIs_oauth().getStatus()==1&&data.getResult().getDeposit().getStatus()==1){
                    startAct(Act_Publication.class);
                }else{
                    Intent intent =new Intent();
                    intent.putExtra("data",data);
                    startAct(intent,Act_AcceptAnAssignment.class);
                }
            }
        }

        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestError(@Nullable String result, int code) {

        }

        @Override
        public void requestComplete() {

        }
    };
    /**
     * 加载监听
     */
    class MyLoadListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes the success handler clear the list before adding.
            page=1;
            postBakcData();
        }
        @Override
        public void onLoadMore() {
            // The page is advanced before the request; requestError steps it back if the load
            // fails.
            page+=1;
            postBakcData();
        }
    }
    public void postBakcData(){
        HttpUtil.getTaskList(page,pagesize,"").subscribe(new ResultObservable(requestCallback1));
    }

    RequestCallback<List<TaskListBean>> requestCallback1  =new RequestCallback<List<TaskListBean>>() {
        @Override
        public void requestSuccess(List<TaskListBean> data, @Nullable String result, int code) {

            // Page 1 replaces the list, and later pages append: with five items shown, loading
            // page 2 with five more grows it to ten.
            if (page==1){
                listData.clear();
            }
            for (int i = 0; i <data.size() ; i++) {
                TaskListBean taskListBean = data.get(i);
                listData.add(taskListBean);
            }
            // The adapter is created once on the first response and reused afterwards.
            if (mAdapter ==null){
                mAdapter =new ThusiasticAdapter(listData,context);
                mAdapter.setClickCallBack(Thusiastic_Fgt.this);
                myXrecylerview.setAdapter(mAdapter);
            }else{
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeRequest(Disposable d) {

        }

        @Override
        public void requestError(@Nullable String result, int code) {
            // Undoes the load-more increment so a retry asks for the same page again; page never
            // drops below 1.
            if (page>1){
                page-=1;
            }
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            // Ends both indicators, since the failing request may have been either a refresh or a
            // load-more.
            myXrecylerview.refreshComplete();
            myXrecylerview.loadMoreComplete();
        }

        @Override
        public void requestComplete() {
            // Ends both indicators after a completed request.
            myXrecylerview.refreshComplete();
            myXrecylerview.loadMoreComplete();
        }
    };

}
