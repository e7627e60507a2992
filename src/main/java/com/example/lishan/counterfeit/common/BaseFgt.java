/*
 * Gives subclasses a fixed setup order. onCreateView inflates initLayoutId() and caches the
 * activity as context, then onActivityCreated runs initView and then initData. Clicks on views
 * wired through these helpers go to onViewClick, and the start helpers launch activities using the
 * cached context.
 */
package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public abstract class BaseFgt extends Fragment implements View.OnClickListener {

    protected Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned here, so context is null before onCreateView runs and keeps its value after
        // that.
        context = getActivity();
        return inflater.inflate(initLayoutId(), container, false);
    }

    /**
     * 每次创建布局后、onStart之前执行
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so that initData can rely on views that have already been looked up.
        initView();
        initData();
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void updateUI();

    public abstract void onViewClick(View v);

    public abstract void sendMsg(int what, Object msg);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    //Fragment没有标题栏
    public void hideHeader() {
    }

    public <T extends View> T getView(@IdRes int resId) {
        // getView() returns null before onCreateView returns and after the view is destroyed, so
        // calling this then throws NullPointerException.
        return getView().findViewById(resId);
    }

    public <T extends View> T getViewAndClick(@IdRes int resId) {
        T view = getView(resId);
        view.setOnClickListener(this);
        return view;
    }

    public void setOnClickListener(@IdRes int resId) {
        getView().findViewById(resId).setOnClickListener(this);
    }

    public void startAct(Class<?> cls) {
        startAct(new Intent(), cls);
    }

    public void startAct(Intent intent, Class<?> cls) {
        // Uses the context cached in onCreateView; building the component throws
        // NullPointerException if this is called before that.
        intent.setClass(context, cls);
        startActivity(intent);
    }
}
