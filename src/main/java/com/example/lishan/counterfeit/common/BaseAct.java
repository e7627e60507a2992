/*
 * Base for pages with the shared title bar. onCreate registers the activity with MyApplication,
 * sets base_act, wires the left and right header views, inflates the subclass layout from
 * initLayoutId into base_content, then calls initView and initData in that order. Header taps go
 * to onLeftClick, which finishes by default, and onRightClick, which does nothing by default;
 * every other view that has this activity as its listener reaches onViewClick. onDestroy removes
 * the activity from MyApplication, and startActClear relies on that registry to close every page
 * after starting a new task.
 */
package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;

/**
 * 所有页面（MainActivity除外）的基类，带标题栏
 */
public abstract class BaseAct extends FragmentActivity implements View.OnClickListener {

    protected Context context;

    private View header;
    private TextView headerLeft;
    private TextView headerTitle;
    private TextView headerRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for subclasses that need a Context in callbacks where this means something else.
        context = this;
        MyApplication.getApp().addActivity(this);
        setContentView(R.layout.base_act);
        header = findViewById(R.id.base_header);
        headerLeft = findViewById(R.id.base_left);
        headerTitle = findViewById(R.id.base_title);
        headerRight = findViewById(R.id.base_right);
        headerLeft.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        // The subclass layout must be inflated before initView runs, because initView looks its
        // views up by id; passing true attaches it to base_content straight away.
        LayoutInflater.from(this).inflate(initLayoutId(), findViewById(R.id.base_content), true);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getApp().removeActivity(this);
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void updateUI();

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        // Header views are matched by identity; any other view registered with this activity as
        // its listener falls through to onViewClick.
        if (v == headerLeft) {
            onLeftClick();
        } else if (v == headerRight) {
            onRightClick();
        } else {
            onViewClick(v);
        }
    }

    //标题栏左边（返回）
    public void onLeftClick() {
        finish();
    }

    //标题栏右边
    public void onRightClick() {
    }

    // ------------------------------ 标题栏 ------------------------------

    public void setTitle1(CharSequence title) {
        headerTitle.setText(title);
    }

    public void setTitleback(@StringRes int title) {
        setTitle1(getString(title));
    }

    /**
     * Only this method makes the right header view visible, showing rightText beside the title.
     */
    public void initHeaderBackTxt(@StringRes int title, @StringRes int rightText) {
        setTitle1(getString(title));
        headerRight.setText(rightText);
        headerRight.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the title text, leaving the left header button in place.
     */
    public void setLeftTitle() {
        setTitle1("");
    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    // ------------------------------ 控件 ------------------------------

    public <T extends View> T getView(@IdRes int resId) {
        return findViewById(resId);
    }

    public <T extends View> T getView(View parent, @IdRes int resId) {
        return parent.findViewById(resId);
    }

    /**
     * Registers this activity as the view's listener, so its taps reach onViewClick.
     */
    public <T extends View> T getViewAndClick(@IdRes int resId) {
        T view = findViewById(resId);
        view.setOnClickListener(this);
        return view;
    }

    public void setOnClickListener(@IdRes int resId) {
        findViewById(resId).setOnClickListener(this);
    }

    // ------------------------------ 跳转 ------------------------------

    public void startAct(Class<?> cls) {
        startAct(new Intent(), cls);
    }

    public void startAct(Intent intent, Class<?> cls) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * 关闭本应用所有页面后打开cls
     */
    public void startActClear(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // NEW_TASK with CLEAR_TASK empties the task before cls opens; finishAll then asks
        // MyApplication to finish the pages that registered in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        MyApplication.getApp().finishAll();
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
