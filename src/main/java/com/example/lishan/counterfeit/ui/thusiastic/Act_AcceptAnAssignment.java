/*
 * Shows whether the user meets two conditions for accepting tasks, identity verification and
 * deposit, using the CheckUserPoweredBean passed in the "data" intent extra. initData reads both
 * statuses and styles each TextView, and it relies on initView having already assigned them.
 * onViewClick reads the same bean to decide whether tapping a row opens the page where that
 * condition can be met.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.center.cash.MineCashActivity;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;

import io.reactivex.functions.Consumer;

/**
 * 接受任务资格认证
 */
public class Act_AcceptAnAssignment extends BaseAct{

    private RxPermissions rxPermissions;
    private TextView status, yajin;
    private CheckUserPoweredBean data;

    @Override
    public void initView() {
        setTitle1("接受任务资格认证");
        status = getViewAndClick(R.id.acceptanassignment_stats);
        yajin = getViewAndClick(R.id.acceptanassignment_yajin);
    }

    /**
     * View.setBackground exists only from API level 16, and this annotation silences the lint
     * warning for those calls.
     */
    @SuppressLint("NewApi")
    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        // A missing extra yields null, and the getter chain on the next line would then throw a
        // NullPointerException.
        data = (CheckUserPoweredBean) getIntent().getSerializableExtra("data");
        // Only a status of exactly 1 counts as met; any other value gets the alternate drawable
        // and the fond_s1 text colour, and the layout's default text stays.
        if (data.getResult().getIs_oauth().getStatus() == 1){
            status.setBackground(context.getResources().getDrawable(R.mipmap.icon_juxing0));
            status.setText("已认证");
        }else {
            status.setBackground(context.getResources().getDrawable(R.mipmap.icon_juxing1));
            status.setTextColor(context.getResources().getColor(R.color.fond_s1));
        }
        if (data.getResult().getDeposit().getStatus() == 1){
            yajin.setBackground(context.getResources().getDrawable(R.mipmap.icon_juxing0));
            yajin.setText("已满足要求");
        }else {
            yajin.setBackground(context.getResources().getDrawable(R.mipmap.icon_juxing1));
            yajin.setTextColor(context.getResources().getColor(R.color.fond_s1));
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.acceptanassignment_stats:
                // The permission request runs before the verified check, so an already verified
                // user still sees the prompt, but nothing opens afterwards.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted){
                            if (data.getResult().getIs_oauth().getStatus() == 1){
                                return;
                            }
                            startAct(VerifiedActivity.class);
                        }else {
                            Toast.makeText(Act_AcceptAnAssignment.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.acceptanassignment_yajin:
                // Unlike the verification row, this path needs no permission and returns early
                // once the deposit status is 1.
                if (data.getResult().getDeposit().getStatus() == 1){
                    return;
                }
                startAct(MineCashActivity.class);
                break;
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_acceptanassignment;
    }

}
