/*
 * Runs a three-tab screen in which each tab's text view picks which fragment is visible in one
 * shared frame. initView inflates the layout and sets this activity as the click listener for the
 * tab views. initData then builds the fragment list in tab order and selects tab 0. onClick maps a
 * tab id to an index for setCurrent, which hides the current fragment, adds the target on first
 * use and shows it.
 */
package com.example.lishan.counterfeit.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.ui.center.Examination_Fgt;
import com.example.lishan.counterfeit.ui.minfgt.Home_Fgt;
import com.example.lishan.counterfeit.ui.minfgt.Thusiastic_Fgt;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Indexed by tab position to match the fgtData order; only slots 0 to 2 are filled.
     */
    private TextView[] tv = new TextView[4];
    List<BaseFgt> fgtData = new ArrayList<>();

    /**
     * Index of both the visible fragment and the selected tab; setCurrent compares against it
     * before switching.
     */
    public int currentTabIndex = 0;//当前点击的tab

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the content is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView must run first because the setCurrent(0) call in initData marks tv[0] as
        // selected.
        initView();
        initData();
    }


    public void initView() {
        setContentView(R.layout.activity_main);

        tv[0] = (TextView) findViewById(R.id.tab_home);
        tv[1] = (TextView) findViewById(R.id.tab_zhong);
        tv[2] = (TextView) findViewById(R.id.tab_Examination);

        setOnClickListener(R.id.tab_home);
        setOnClickListener(R.id.tab_zhong);
        setOnClickListener(R.id.tab_Examination);
    }

    public void initData() {
        fgtData.add(new Home_Fgt());
        fgtData.add(new Thusiastic_Fgt());
        fgtData.add(new Examination_Fgt());
        // The third fragment is not added here; setCurrent adds it the first time its tab is
        // chosen.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.myFrame, fgtData.get(0))
                .add(R.id.myFrame, fgtData.get(1))
                .hide(fgtData.get(1))
                .show(fgtData.get(0))
                .commit();
        // currentTabIndex is already 0, so no transaction runs; this call only marks the home tab
        // as selected.
        setCurrent(0);
    }

    //点击切换fgt
    public void setCurrent(int position) {
        // Choosing the tab that is already shown skips the transaction, so its fragment is not
        // hidden and shown again.
        if (currentTabIndex != position) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fgtData.get(currentTabIndex));
            if (!fgtData.get(position).isAdded()) {
                transaction.add(R.id.myFrame, fgtData.get(position));
            }
            transaction.show(fgtData.get(position)).commit();
        }
        // Selection flags are updated even when the tab doesn't change; for example, setCurrent(2)
        // from 0 clears tv[0] and selects tv[2].
        tv[currentTabIndex].setSelected(false);
        tv[position].setSelected(true);
        currentTabIndex = position;
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, for example to leave fullscreen, the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }


    /**
     * Finds the id inside the given view rather than in the activity's layout.
     */
    protected void setOnClickListener(View view, @IdRes int resId) {
        view.findViewById(resId).setOnClickListener(this);
    }

    protected TextView setOnClickListener(@IdRes int resId) {
        findViewById(resId).setOnClickListener(this);
        return null;
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed fall through to default and are ignored.
        switch (view.getId()) {
            case R.id.tab_home:
                setCurrent(0);
                break;

            case R.id.tab_zhong:
                setCurrent(1);
                break;

            case R.id.tab_Examination:
                setCurrent(2);
                break;

            default:
                break;
        }
    }
}
