// Stands in for XRecyclerView's default pull-to-refresh header (com.jcodecraeer.xrecyclerview, served by no registry):
// arrow, spinner, status text and last refresh time; XRecyclerView changes its visible height while it is pulled.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout content;
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView status;
    private final TextView time;
    private int state = STATE_NORMAL;
    private Date lastRefresh;
    private int refreshHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        arrow = new ImageView(context);
        content.addView(arrow);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        content.addView(progress, new LayoutParams(pad * 3, pad * 3));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, 0, 0, 0);
        status = new TextView(context);
        status.setText("下拉刷新");
        texts.addView(status);
        time = new TextView(context);
        time.setVisibility(GONE);
        texts.addView(time);
        content.addView(texts);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        measureRefreshHeight();
    }

    private void measureRefreshHeight() {
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshHeight = content.getMeasuredHeight();
    }

    public void setRefreshTimeVisible(boolean visible) {
        time.setVisibility(visible ? VISIBLE : GONE);
        measureRefreshHeight();
    }

    void setArrowImageResource(int resId) {
        arrow.setImageResource(resId);
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        arrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
        progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        arrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        if (state == STATE_REFRESHING) {
            status.setText("正在刷新...");
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            status.setText("释放立即刷新");
        } else {
            status.setText("下拉刷新");
        }
        if (lastRefresh != null) {
            time.setText("上次更新: " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(lastRefresh));
        }
    }

    /** Height at which a release starts a refresh, and which the header keeps while refreshing. */
    int getRefreshHeight() {
        return refreshHeight;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** Collapses the header after a refresh. */
    void refreshComplete() {
        lastRefresh = new Date();
        setState(STATE_NORMAL);
        // XRecyclerView's own header first shows a done state and collapses after a short delay
        // with an animation; this one drops straight to normal at zero height.
        setVisibleHeight(0);
    }
}
