/*
 * Shows one task's details, its images and a page of comments, and lets the user post a comment or
 * accept the task. initData reads the "task_id" extra and requests the details, which arrive in
 * this activity's own requestSuccess. That handler fills the views and then calls backData for the
 * first comment page, whose callback refills the shared dataAll list behind the comment adapter.
 * Accepting first runs a permission check: it either submits acceptTask, which leads to
 * Act_PlatformProtocol, or opens Act_AcceptAnAssignment with the check result.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.thusiastic.ThusiasticDetailsImageAdapter;
import com.example.lishan.counterfeit.adapter.thusiastic.ThusiasticDetailscommitAdapter;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.thusiastic.AcceptTaskBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskCommentListBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskDetailsBean1;
import com.example.lishan.counterfeit.bean.thusiastic.addTaskCommentBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.view.MyListView;
import com.example.lishan.counterfeit.view.SmartScrollView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The details request is subscribed with ResultObservable(this), so the activity itself is the
 * callback for TaskDetailsBean1, while comments, permission check, posting and accepting each use
 * a separate RequestCallback field.
 */
public class Act_ThusiasticDetails extends BaseActRequest<TaskDetailsBean1> implements SmartScrollView.ISmartScrollChangedListener{


    private SmartScrollView myScrollview;
    /**
     * Bar that is shown only when the scroll view reports reaching the bottom and hidden again at
     * the top.
     */
    private LinearLayout myLinear;
    private TextView renwu,send,title,deposit,use_people_num,task_accept_count,address,task_begin_time,task_end_time,
    claim,desc,pinlunNum,num,all;
    /**
     * Latest details result; its image list feeds the image adapter.
     */
    private TaskDetailsBean1 data1;
    private MyListView myListview,CommentList;
    private EditText input;
    private ACache aCache;
    /**
     * Stays 1 in this class, so every comment response clears dataAll before adding, which
     * replaces the list rather than appending pages.
     */
    private int indext=1;
    /**
     * Parsed with Integer.valueOf for the details, comment and comment-list requests, so an absent
     * or non-numeric extra throws NumberFormatException.
     */
    private String task_id;
    private ThusiasticDetailscommitAdapter adapter;
    /**
     * Same list instance is handed to the comment adapter, so it is changed in place and then the
     * adapter is notified.
     */
    List<TaskCommentListBean> dataAll;
    private SVProgressHUD mSVProgressHUD;

    @Override
    public int initLayoutId() {
        return R.layout.act_thusiasticdetails;
    }

    @Override
    public void initView() {
        setTitle1("详情");
        myScrollview = getView(R.id.ThusiasticDetails_Scrollview);
        myLinear = getView(R.id.ThusiasticDetails_linear);
        renwu = getViewAndClick(R.id.ThusiasticDetails_accept);
        send = getViewAndClick(R.id.ThusiasticDetails_send);
        title = getView(R.id.ThusiasticDetails_title);
        deposit = getView(R.id.ThusiasticDetails_deposit);
        use_people_num = getView(R.id.ThusiasticDetails_use_people_num);
        task_accept_count = getView(R.id.ThusiasticDetails_task_accept_count);
        address = getView(R.id.ThusiasticDetails_address);
        task_begin_time = getView(R.id.ThusiasticDetails_task_begin_time);
        task_end_time = getView(R.id.ThusiasticDetails_task_end_time);
        claim = getView(R.id.ThusiasticDetails_claim);
        desc = getView(R.id.ThusiasticDetails_desc);
        myListview = getView(R.id.ThusiasticDetails_listView);
        input = getView(R.id.ThusiasticDetails_input);
        CommentList = getView(R.id.ThusiasticDetails_CommentList);
        pinlunNum = getView(R.id.ThusiasticDetails_pinlunnum);
        setOnClickListener(R.id.ThusiasticDetails_message);
        num = getView(R.id.ThusiasticDetails_num);
        all = getView(R.id.ThusiasticDetails_all);
    }

    @Override
    public void initData() {
        aCache = ACache.get(this);
        dataAll = new ArrayList<>();
        mSVProgressHUD = new SVProgressHUD(this);
        // The activity implements ISmartScrollChangedListener, so its onScrolledToBottom and
        // onScrolledToTop drive myLinear.
        myScrollview.setScanScrollChangedListener(this);
        myLinear.setVisibility(View.GONE);
        task_id = getIntent().getStringExtra("task_id");
        // The response is handled by requestSuccess(TaskDetailsBean1, ...) below.
        HttpUtil.getTaskDetails(Integer.valueOf(task_id)).subscribe(new ResultObservable(this));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send and accept share one slot: any text shows send and hides accept, and
                // clearing the text restores accept, so send can only be tapped while the input is
                // non-empty.
                if (input.getText().toString().length()>0){
                    send.setVisibility(View.VISIBLE);
                    renwu.setVisibility(View.GONE);
                }else {
                    send.setVisibility(View.GONE);
                    renwu.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.ThusiasticDetails_accept:
                // The cached token and the task id go to the permission check, and the result is
                // handled by checkUser.
                HttpUtil.checkUserPowered(aCache.getAsString("token"),String.valueOf(task_id)).subscribe(new ResultObservable(checkUser));
                break;
            case R.id.ThusiasticDetails_send:
                // After a successful post, addTaskComment reloads the first comment page and
                // clears the input, which also switches the buttons back.
                HttpUtil.addTaskComment(aCache.getAsString("token"),Integer.valueOf(task_id),input.getText().toString()).subscribe(new ResultObservable(addTaskComment));

                break;
            case R.id.ThusiasticDetails_message:
                // commentsHidden starts true, so the first tap on the message view makes
                // CommentList visible and each later tap flips it.
                if (commentsHidden){
                    CommentList.setVisibility(View.VISIBLE);
                    commentsHidden = false;
                }else {
                    CommentList.setVisibility(View.GONE);
                    commentsHidden = true;
                }
                break;
        }
    }
    boolean commentsHidden = true;
    RequestCallback<CheckUserPoweredBean> checkUser = new RequestCallback<CheckUserPoweredBean>() {
        @Override
        public void beforeRequest(Disposable d) {

        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            MyToast.show(Act_ThusiasticDetails.this,msg);
        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(CheckUserPoweredBean data, @Nullable String msg, int code) {
            // Accepting directly needs both is_oauth status and deposit status to equal 1; any
            // other value sends the whole check result to Act_AcceptAnAssignment.
            if (data.getResult().getIs_oauth().getStatus() == 1 && data.getResult().getDeposit().getStatus() == 1){
                backacceptTask(aCache.getAsString("token"),task_id);
            }else {
                Intent intent = new Intent();
                intent.putExtra("data",data);
                startAct(intent,Act_AcceptAnAssignment.class);
            }
        }
    };

    RequestCallback<addTaskCommentBean> addTaskComment = new RequestCallback<addTaskCommentBean>() {
        @Override
        public void beforeRequest(Disposable d) {
            // The progress HUD stays up until dismissed in requestError, requestComplete or
            // requestSuccess.
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(addTaskCommentBean data, @Nullable String msg, int code) {
            Debug.e("-------发表评论---"+msg);
            mSVProgressHUD.dismiss();
            // Reloads page 1 with size 5; because indext is 1, dataAll is cleared first, so the
            // new comment appears in a fresh first page.
            backData(task_id,1,5);
            input.setText("");
        }
    };
    @Override
    public void onScrolledToBottom() {
        myLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrolledToTop() {
        myLinear.setVisibility(View.GONE);

    }
    /**
     * Left empty; the details request is started from initData instead.
     */
    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(TaskDetailsBean1 data, @Nullable String msg, int code) {
        this.data1 = data;
        title.setText(data.getTitle());
        // For example, a getCommision_one of 12 shows as "¥：12元".
        deposit.setText("¥："+data.getCommision_one()+"元");
        use_people_num.setText("需要"+data.getUse_people_num()+"人");
        task_accept_count.setText("已报名"+data.getTask_accept_count()+"人");
        address.setText(data.getAddress());
        task_begin_time.setText(data.getTask_begin_time());
        task_end_time.setText(data.getTask_end_time());
        all.setText(String.valueOf(data.getCommision()));
        claim.setText(String.valueOf(data.getDeposit()));
        desc.setText(String.valueOf(data.getDesc()));

        // A local image adapter, separate from the comment adapter field of the same name.
        ThusiasticDetailsImageAdapter adapter = new ThusiasticDetailsImageAdapter(this,this.data1.getTask_image());
        myListview.setAdapter(adapter);
        //请求评论
        backData(task_id,1,5);
    }
    RequestCallback<List<TaskCommentListBean>> requestCallbackList = new RequestCallback<List<TaskCommentListBean>>() {
        @Override
        public void beforeRequest(Disposable d) {

        }

        @Override
        public void requestError(@Nullable String msg, int code) {

        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(List<TaskCommentListBean> list, @Nullable String msg, int code) {
            Debug.e("==========="+list.size());
            // The label counts only the items in this response, for example "评论（3）" for three
            // items, not a server-side total.
            pinlunNum.setText("评论（"+list.size()+"）");
            num.setText(String.valueOf(list.size()));
            if (indext==1){
                dataAll.clear();
            }
            for (int i = 0;i<list.size();i++){
                TaskCommentListBean data1 = list.get(i);
                dataAll.add(data1);
            }
            // The adapter is created once and bound to CommentList; later responses reuse it and
            // call notifyDataSetChanged.
            if (adapter == null){
                adapter =new ThusiasticDetailscommitAdapter(Act_ThusiasticDetails.this);
                adapter.setDatas(dataAll);
                CommentList.setAdapter(adapter);
            }else {
                adapter.setDatas(dataAll);
                adapter.notifyDataSetChanged();
            }


        }
    };

    /**
     * current is the page number and size the page length passed to the comment-list request, and
     * responses go to requestCallbackList.
     */
    public void backData(String taskId,int current,int size){
        HttpUtil.getTaskCommentList(Integer.valueOf(taskId),current,size).subscribe(new ResultObservable(requestCallbackList));
    }

    @Override
    public void updateUI() {

    }

    /**
     * Sends the token and task id as a map of text/plain RequestBody parts; the token is read from
     * ACache again rather than from the parameter.
     */
    public void backacceptTask(String token,String taskId){
        Map<String,RequestBody> map = new HashMap<>();
        map.put("token",toRequestBody(aCache.getAsString("token")));
        map.put("task_id",toRequestBody(taskId));
        HttpUtil.acceptTask(map).subscribe(new ResultObservable(acceptTask));
    }
    RequestCallback<AcceptTaskBean> acceptTask = new RequestCallback<AcceptTaskBean>() {
        @Override
        public void beforeRequest(Disposable d) {

        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            MyToast.show(Act_ThusiasticDetails.this,msg);
        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(AcceptTaskBean data, @Nullable String msg, int code) {
            Debug.e("==========="+msg);
            //领取任务
            Intent intent = new Intent();
            // The extra "indext" is passed as the string "3", not an int.
            intent.putExtra("indext","3");
            startAct(intent,Act_PlatformProtocol.class);
        }
    };
    /**
     * Wraps a plain string as a text/plain request body for the part map used by acceptTask.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
