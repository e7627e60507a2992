// Stands in for com.lykj.aextreme.afinal.common.BaseDialog (the maker's base library, served by no registry):
// a Dialog whose layout, window, views and data are set up on the first show; clicks go to onViewClick.
package com.lykj.aextreme.afinal.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initLayoutId());
        initWindow();
        initView();
        initData();
    }

    protected abstract int initLayoutId();

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View view);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /** Window width, height (e.g. -1 MATCH_PARENT, -2 WRAP_CONTENT) and gravity; leaves the dialog non-cancelable. */
    protected void windowDeploy(float width, float height, int gravity) {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) width;
        params.height = (int) height;
        params.gravity = gravity;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    protected View getView(int id) {
        return findViewById(id);
    }
}
