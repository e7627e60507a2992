/*
 * A ScrollView that tells one listener, after each scroll change, whether the view now sits at its
 * top or bottom.
 */
package com.example.lishan.counterfeit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部、底部时回调的ScrollView
 */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener listener;

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A child is required because the bottom test reads child 0's height.
        if (listener == null || getChildCount() == 0) {
            return;
        }
        // No state is kept, so every scroll change that lands on an edge calls back again.
        if (t <= 0) {
            listener.onScrolledToTop();
        } else if (t + getHeight() >= getChildAt(0).getHeight()) {
            listener.onScrolledToBottom();
        }
    }
}
