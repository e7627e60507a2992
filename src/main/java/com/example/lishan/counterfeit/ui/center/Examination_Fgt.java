/*
 * Personal-center tab: each onStart fills the nickname and avatar from GlobalUser, and taps on the
 * menu rows reach onViewClick, which mostly opens other screens. Two rows first ask for storage
 * permissions; the real-name row then chains checkUserPowered into getUserAuthDetails, and their
 * callbacks choose between a toast and VerifiedActivity. The share row shows Dlg_Shear, whose
 * onItem callback picks a ShareSDK platform, with this class as its PlatformActionListener for
 * error and cancel toasts. An RxBus subscription under C.MODIFY_TAG is registered in onViewCreated
 * and released in onDestroy.
 */
package com.example.lishan.counterfeit.ui.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.home.UserAuthDetailsBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.bean.thusiastic.CheckUserPoweredBeam;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.dialog.Dlg_Shear;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.Act_UserInformation;
import com.example.lishan.counterfeit.ui.center.about.AboutUsActivity;
import com.example.lishan.counterfeit.ui.center.cash.MineCashActivity;
import com.example.lishan.counterfeit.ui.center.feedback.FeedBackActivity;
import com.example.lishan.counterfeit.ui.center.member.BuyMemberActivity;
import com.example.lishan.counterfeit.ui.center.minepublish.MinePublishActivity;
import com.example.lishan.counterfeit.ui.center.minetask.MineTaskActivity;
import com.example.lishan.counterfeit.ui.center.objection.ObjectionActivity;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;
import com.example.lishan.counterfeit.ui.center.wallet.MineWalletActivity;
import com.example.lishan.counterfeit.utils.GlideUtil;
import com.example.lishan.counterfeit.utils.RxBus;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class Examination_Fgt extends BaseFgt implements Dlg_Shear.OnClick, PlatformActionListener {
    /**
     * Created in initData with this fragment as its OnClick, so a choice in the dialog comes back
     * through onItem.
     */
    private Dlg_Shear shear;
    /**
     * Set in initData; it supplies the "token" string sent with both real-name requests.
     */
    private ACache aCache;
    CircleImageView userIcon;
    TextView userName;
    /**
     * Built in initView on the host activity; onViewClick relies on it being set before any
     * permission request.
     */
    private RxPermissions rxPermissions;
    /**
     * Kept so onDestroy can hand the same Observable back to RxBus.unregister.
     */
    private Observable<Integer> rxObs;

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userName = view.findViewById(R.id.user_name);
        userIcon = view.findViewById(R.id.user_icon);
        // The Observable returned for C.MODIFY_TAG must later be passed back to unregister under
        // the same tag, which onDestroy does.
        rxObs = RxBus.get().register(C.MODIFY_TAG, Integer.class);
        rxObs.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                switch (integer) {
                    case 0:
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until GlobalUser holds user data, the name and avatar views keep their layout defaults.
        UserData userData = GlobalUser.getInstance().getUserData();
        if (userData == null) {
            return;
        }
        userName.setText(userData.getNickname());
        if (!TextUtils.isEmpty(userData.getHeadimgurl())) {
            // The stored headimgurl is appended to ComantUtils.imagmHadr to form the address;
            // RESULT caches the final decoded image on disk, and ARGB_8888 keeps full color depth.
            GlideUtil.loadDefaultNoAnim(ComantUtils.imagmHadr + userData.getHeadimgurl(), userIcon, false, DecodeFormat.PREFER_ARGB_8888, DiskCacheStrategy.RESULT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps unregister from receiving null when onViewCreated never ran;
        // clearing the field afterwards makes a repeat call skip it.
        if (rxObs != null)
            RxBus.get().unregister(C.MODIFY_TAG, rxObs);
        rxObs = null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fgt_examination;
    }

    @Override
    public void initView() {
        hideHeader();
        setOnClickListener(R.id.examination_item1);
        setOnClickListener(R.id.examination_item2);
        setOnClickListener(R.id.examination_item3_new_add);
        setOnClickListener(R.id.examination_item3);
        setOnClickListener(R.id.examination_item4);
        setOnClickListener(R.id.examination_item5);
        setOnClickListener(R.id.examination_item6);
        setOnClickListener(R.id.examination_item7);
        setOnClickListener(R.id.examination_item8);
        setOnClickListener(R.id.examination_item9);
        setOnClickListener(R.id.examination_item10);
        setOnClickListener(R.id.examination_Personal_information);
        // Needs the fragment attached, since getActivity() supplies the host for the permission
        // requests.
        rxPermissions = new RxPermissions(getActivity());
    }

    @Override
    public void initData() {
        // context comes from BaseFgt; both the cache and the share dialog are ready only after
        // initData.
        aCache = ACache.get(context);
        shear = new Dlg_Shear(context, this);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void sendMsg(int i, Object o) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.examination_Personal_information://个人信息
                // The subscriber gets one Boolean: true opens Act_UserInformation, false shows a
                // short toast asking the user to enable storage read/write permission.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                                .permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    startAct(Act_UserInformation.class);
                                } else {
                                    Toast.makeText(getActivity(), "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.examination_item1://会员中心
                startAct(BuyMemberActivity.class);
                break;
            case R.id.examination_item2:
                startAct(MineTaskActivity.class);
                break;
            case R.id.examination_item3:
                startAct(MinePublishActivity.class);
                break;
            case R.id.examination_item3_new_add:
                startAct(ObjectionActivity.class);
                break;
            case R.id.examination_item4:
                startAct(MineCashActivity.class);
                break;
            case R.id.examination_item5://实名认证
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // The cached token and the value 1 go to checkUserPowered, and
                                    // the response is routed to requestCallback.
                                    HttpUtil.checkUserPowered(aCache.getAsString("token"), 1).subscribe(new ResultObservable<CheckUserPoweredBeam>(requestCallback));
                                } else {
                                    Toast.makeText(getActivity(), "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.examination_item6://我的钱包
                startAct(MineWalletActivity.class);
                break;
            case R.id.examination_item7://问题反馈
                startAct(FeedBackActivity.class);
                break;
            case R.id.examination_item8://分享APP
                // Only shows the dialog; the share itself starts from onItem, which also dismisses
                // it.
                shear.show();
                break;
            case R.id.examination_item9://建议反馈
                startAct(FeedBackActivity.class);
                break;
            case R.id.examination_item10://关于我们
                startAct(AboutUsActivity.class);
                break;

        }
    }

    //实名认证
    RequestCallback<CheckUserPoweredBeam> requestCallback = new RequestCallback<CheckUserPoweredBeam>() {
        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestSuccess(CheckUserPoweredBeam bean, @Nullable String message, int code) {
            // Only an exact "ok" message continues; any other successful message ends silently. A
            // status of 1 ends with a toast, and any other status, for example 0, triggers the
            // details request.
            if ("ok".equals(message)) {
                if (bean.getResult().getIs_oauth().getStatus() == 1) {
                    MyToast.show(context, "您已实名认证通过！");
                } else {
                    // UserAuthDetails is declared after this field but is read only when this
                    // callback runs, so both fields are already initialized by then.
                    HttpUtil.getUserAuthDetails(aCache.getAsString("token")).subscribe(new ResultObservable<UserAuthDetailsBean>(UserAuthDetails));
                }
            }
        }

        @Override
        public void requestError(@Nullable String message, int code) {
            // Errors with a null or empty message show nothing.
            if (!TextUtils.isEmpty(message)) {
                MyToast.show(context, message);
            }
        }

        @Override
        public void requestComplete() {

        }
    };
    RequestCallback<UserAuthDetailsBean> UserAuthDetails = new RequestCallback<UserAuthDetailsBean>() {

        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestSuccess(UserAuthDetailsBean bean, @Nullable String message, int code) {
            // Status 0 shows an awaiting-review toast, 1 an approved toast, and 9 opens
            // VerifiedActivity; any other status does nothing.
            switch (bean.getStatus()) {
                case 0:
                    MyToast.show(context, "等待系统审核");
                    break;
                case 1:
                    MyToast.show(context, "已通过审核");
                    break;
                case 9:
                    startAct(VerifiedActivity.class);
                    break;
            }
        }

        @Override
        public void requestError(@Nullable String message, int code) {
            // Only this exact server message, meaning the user is not yet verified, opens
            // VerifiedActivity; other errors are dropped without feedback.
            if (TextUtils.equals(message, "该用户尚未认证")) {
                startAct(VerifiedActivity.class);
            }
        }

        @Override
        public void requestComplete() {
            // Logs a fixed debug line each time requestComplete is invoked, whatever the outcome.
            Debug.e("==========requestComplete=====未提交过实名认证====================");
        }
    };

    //数据回调--分享
    @Override
    public void onItem(int what) {
        // Every platform shares the same fixed test text; only the two WeChat targets also set
        // SHARE_TEXT as the share type.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("测试分享的文本");
        Platform platform = null;
        // The codes come from Dlg_Shear: 1 WeChat, 2 Moments, 3 QQ, 4 Weibo. For what=3, QQ is
        // picked and shared with the text alone; any other value leaves platform null, so nothing
        // is shared.
        switch (what) {
            case 4://微博
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 1://微信
                sp.setShareType(Platform.SHARE_TEXT);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 2://朋友圈
                sp.setShareType(Platform.SHARE_TEXT);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case 3://QQ
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
        }
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(sp);
        }
        // The dialog closes in every case, including an unmatched code.
        shear.dismiss();
    }

    private void toast(final String text) {
        // View.post queues the toast on the UI thread that owns userName, so the share callbacks
        // can call this from any thread.
        userName.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Share failures produce a short error toast, and the Throwable is not shown.
        toast("分享错误");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled share produces a short toast.
        toast("分享取消");
    }
}
