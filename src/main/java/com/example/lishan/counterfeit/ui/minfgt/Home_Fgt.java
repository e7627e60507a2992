/*
 * Home screen fragment that fetches a list of advertisements, shows each as an image or video page
 * in a ViewPager, and draws one indicator dot per page. The page listener and the success callback
 * share mCurrentIndex and the dot container, so the highlighted dot always matches the page.
 * Pull-to-refresh repeats the same advertisement request, and the success and error callbacks stop
 * the spinner. After coarse-location permission is granted, LocationAddr reports back through
 * addr, which shows the city and caches it under "city" in ACache. The four category tiles open
 * Act_Disclaimer with a "title" extra and set the static ComantUtils.PAGE_ID.
 */
package com.example.lishan.counterfeit.ui.minfgt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.AdvsBean;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.home.Act_Disclaimer;
import com.example.lishan.counterfeit.ui.home.Act_Message;
import com.example.lishan.counterfeit.ui.home.Act_Search;
import com.example.lishan.counterfeit.utils.LocationAddr;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Home_Fgt extends BaseFgt implements LocationAddr.OnBackAddr {
    private View cuuerView;
    private ViewPager vp_guide;
    /**
     * One page view per advertisement, at the same index as its entry in data1; it is rebuilt on
     * every successful load.
     */
    private List<View> mImgList;//图片资源
    private LinearLayout ll_container;//小圆点容器
    /**
     * Index of the selected page; the dot loop compares against it, and each new load resets it to
     * 0.
     */
    private int mCurrentIndex = 0;//当前的索引
    private RxPermissions rxPermissions;
    private TextView locationAdd;
    private ImageView locationImg;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Cache where addr stores the located city, so other screens can read it.
     */
    private   ACache aCache;
    private SwipeRefreshLayout mySwipe;

    @Override
    public int initLayoutId() {
        return R.layout.fgt_home;
    }

    @Override
    public void initView() {
        hideHeader();
        vp_guide = getView(R.id.vp_guide);

        setOnClickListener(R.id.home_qiye);
        setOnClickListener(R.id.home_dianpu);
        setOnClickListener(R.id.home_geren);
        setOnClickListener(R.id.home_baishi);
        setOnClickListener(R.id.home_message);
        setOnClickListener(R.id.home_search);
        locationImg = getViewAndClick(R.id.home_location);
        locationAdd = getView(R.id.home_location_tv);
        mySwipe = getView(R.id.main_srl);

    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(getActivity());
        aCache = ACache.get(context);

        // Loads advertisements with argument 2; requestCallback builds the pages and dots from the
        // response.
        HttpUtil.getAdvs(2).subscribe(new ResultObservable(requestCallback));
        mSVProgressHUD = new SVProgressHUD(context);
        vp_guide = getView(R.id.vp_guide);
        ll_container = getView(R.id.ll_container);
        mImgList = new ArrayList<>();
        // Keeps the indicator dots in step with swipes; the scroll callbacks are left empty on
        // purpose.
        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                // Repaints every dot: with 3 dots and position 1, dot 1 gets page_now and dots 0
                // and 2 get page.
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    ImageView v = (ImageView) ll_container.getChildAt(i);
                    if (i == position) {
                        // 为选中的小圆点
                        v.setImageResource(R.mipmap.page_now);
                    } else {
                        v.setImageResource(R.mipmap.page);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts locating as soon as the data is set up; tapping home_location runs the same flow
        // again.
        locationAdd();

        mySwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // A pull refresh repeats the initial request, and the spinner is stopped in requestSuccess
        // or requestError.
        mySwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpUtil.getAdvs(2).subscribe(new ResultObservable(requestCallback));
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        // The four category tiles all go through getUser, which tells them apart by view id.
        switch (v.getId()) {
            case R.id.home_qiye:
                getUser(v);
                break;
            case R.id.home_dianpu:
                getUser(v);
                break;
            case R.id.home_geren:
                getUser(v);
                break;
            case R.id.home_baishi:
                getUser(v);
                break;
            case R.id.home_message:
                startAct(Act_Message.class);
                break;
            case R.id.home_location:
                locationAdd();
                break;
            case R.id.home_search://搜索
                startAct(Act_Search.class);
                break;
        }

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

    /**
     * A single Intent reused across tile clicks; each click overwrites its "title" extra before
     * starting the activity.
     */
    private Intent intent = new Intent();

    /**
     * Maps the tapped tile to a title string and ComantUtils.PAGE_ID with the same number: qiye 1,
     * dianpu 2, baishi 3, geren 4.
     */
    public void getUser(View v) {
        cuuerView = v;
        switch (cuuerView.getId()) {
            case R.id.home_qiye:
                intent.putExtra("title", "1");
                ComantUtils.PAGE_ID = 1;
                startAct(intent, Act_Disclaimer.class);
                break;
            case R.id.home_dianpu:
                intent.putExtra("title", "2");
                ComantUtils.PAGE_ID = 2;
                startAct(intent, Act_Disclaimer.class);
                break;
            case R.id.home_geren:
                intent.putExtra("title", "4");
                startAct(intent, Act_Disclaimer.class);
                ComantUtils.PAGE_ID = 4;
                break;
            case R.id.home_baishi:
                intent.putExtra("title", "3");
                ComantUtils.PAGE_ID = 3;
                startAct(intent, Act_Disclaimer.class);
                break;
        }

    }

    /**
     * Pager adapter over views that are already built; it does not create views itself.
     */
    public class MyAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();//页卡数
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Picks the cast from data1 at the same position: adv_type 1 means a video player,
            // anything else an ImageView. This depends on mImgList and data1 having been built
            // together in one loop.
            if (data1.get(position).getAdv_type() == 1) {
                JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) mViewList.get(position);
                container.addView(videoPlayer);//添加页卡
                return videoPlayer;//返回页卡
            } else {
                ImageView imageView = (ImageView) mViewList.get(position);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(imageView);//添加页卡
                return imageView;//返回页卡
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page so the same view can be added again when the pager brings the page
            // back.
            container.removeView(mViewList.get(position));//删除页卡
        }

    }


    /**
     * Last advertisement list received; MyAdapter reads it to choose each page's type.
     */
    List<AdvsBean> data1 = new ArrayList<>();

    RequestCallback<List<AdvsBean>> requestCallback = new RequestCallback<List<AdvsBean>>() {
        @Override
        @SuppressLint("NewApi")
        public void requestSuccess(List<AdvsBean> data, @Nullable String result, int code) {

            // Replaced before the new adapter is set, so instantiateItem reads the same list the
            // views were built from.
            data1 = data;
            mImgList = new ArrayList<>();
            // Clears the old dots so a refresh does not add a second set.
            ll_container.removeAllViews();
            // Reset because the new adapter starts at page 0, so the first dot is the highlighted
            // one.
            mCurrentIndex = 0;

            for (int i = 0; i < data.size(); i++) {
                // For both types, the media URL is ComantUtils.imagmHadr followed by the item's
                // adv_pic.
                if (data.get(i).getAdv_type() == 1) {
                    JCVideoPlayerStandard jcVideoPlayer = new JCVideoPlayerStandard(context);
                    jcVideoPlayer.setUp(ComantUtils.imagmHadr + data.get(i).getAdv_pic(), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                    jcVideoPlayer.prepareMediaPlayer();
                    mImgList.add(jcVideoPlayer);// 添加到集合中


                } else {

                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(ComantUtils.imagmHadr + data.get(i).getAdv_pic()).into(imageView);
                    mImgList.add(imageView);// 添加到集合中
                }

                // One indicator dot per advertisement, added in the same order as the pages.
                ImageView imageView2 = new ImageView(context);

                if (i == mCurrentIndex) {
                    imageView2.setImageResource(R.mipmap.page_now);
                } else {
                    imageView2.setImageResource(R.mipmap.page);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // 从第二个点开始,设置左边距
                if (i > 0) {
                    params.leftMargin = 10;//左边下的小点
                }
                imageView2.setLayoutParams(params);
                ll_container.addView(imageView2);//添加到线性布局中

            }
            // A fresh adapter every time, so the pager shows the new list from its first page.
            vp_guide.setAdapter(new MyAdapter(mImgList));
            mySwipe.setRefreshing(false);
        }

        @Override
        public void beforeRequest(Disposable d) {
            Debug.e("--- 广告轮播----beforeRequest-");

        }

        @Override
        public void requestError(@Nullable String result, int code) {
            Debug.e("--- 广告轮播----requestError-" + result);
            // Only stops the spinner; the pages from the previous load stay on screen.
            mySwipe.setRefreshing(false);
        }

        @Override
        public void requestComplete() {
            Debug.e("--- 广告轮播----requestComplete-");
        }
    };

    @Override
    public void addr(AMapLocation location) {
        // Hides the "locating" progress shown in locationAdd.
        mSVProgressHUD.dismiss();
        locationImg.setVisibility(View.GONE);
        locationAdd.setVisibility(View.VISIBLE);
        // Replaces the location icon with the city name.
        locationAdd.setText(location.getCity());

        // Thusiastic_Fgt reads this "city" key in its onStart.
        aCache.put("city",location.getCity());

    }

    /**
     * 定位
     */
    public void locationAdd() {
        // On permission, shows a progress HUD and starts a new LocationAddr with this fragment as
        // listener, so the result arrives in addr; on refusal, only a toast is shown.
        rxPermissions.request( Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {

                    mSVProgressHUD.showWithStatus("定位中...");
                    LocationAddr locationAddr = new LocationAddr(context);
                    locationAddr.startLocation(Home_Fgt.this);

                } else {
                    Toast.makeText(getActivity(), "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
