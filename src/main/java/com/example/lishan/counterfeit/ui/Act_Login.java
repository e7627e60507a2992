/*
 * Signs a user in either with an account and password or through WeChat authorization, then sends
 * them to profile completion, account binding or the main screen. The password path validates both
 * fields, calls HttpUtil.login with this activity as callback and ends in the activity's
 * requestSuccess, which saves the account, token and phone. The WeChat path authorizes through
 * ShareSDK, reads the openId from the platform's stored user id and passes it to onCom for the
 * openId login, whose reply goes to the separate requestCallback. A "WXLOGIN" bus event re-runs
 * that openId login with the last openId kept in the field, and the subscription lives from
 * onCreate to onDestroy.
 */
package com.example.lishan.counterfeit.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.utils.GsonUtil;
import com.example.lishan.counterfeit.utils.RxBus;
import com.example.lishan.counterfeit.utils.SharedPre;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 登陆页面
 */

public class Act_Login extends BaseActRequest<UserData> {
    private EditText login_et;
    private EditText pwd_et;
    private ACache aCache;
    /**
     * Set when a WeChat authorization starts and cleared on the next onResume, which is where the
     * progress HUD is created if it is absent.
     */
    private boolean isLoginWx;


    //微信登陆
    private String openId;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The observable is kept in obs because the same instance must be passed to unregister in
        // onDestroy.
        obs = RxBus.get().register("WXLOGIN", Integer.class);
        obs.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer o) throws Exception {
                // An event that arrives before any WeChat authorization is ignored.
                if (!TextUtils.isEmpty(openId)) {
                    onCom(openId);
                }
            }
        });
    }

    private Observable<Integer> obs;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (obs != null) {
            RxBus.get().unregister("WXLOGIN", obs);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void initView() {
        setTitle1("登录");
        //登录
        setOnClickListener(R.id.login_bt);
        //注册
        setOnClickListener(R.id.login_register);
        //微信登录
        setOnClickListener(R.id.login_wx);
        //忘记密码
        setOnClickListener(R.id.login_ForgotPassword);

        aCache = ACache.get(context);
        login_et = getView(R.id.login_et);
        pwd_et = getView(R.id.pwd_et);
    }

    @Override
    public void initData() {
        // Prefills the saved account, which is stored after a successful login here or by the
        // register screen, and puts the cursor after its last character.
        String account = SharedPre.getAccount(this);
        if (!TextUtils.isEmpty(account)) {
            login_et.setText(account);
            login_et.setSelection(account.length());
        }

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt:
                String account = getEditText(login_et);
                String pwd = getEditText(pwd_et);
                // The account is checked before the password, so with both empty only the account
                // prompt appears.
                if (TextUtils.isEmpty(account)) {
                    toast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    toast("请输入密码");
                    return;
                }
                // This activity is the callback, so the reply lands in requestSuccess at the end
                // of this class.
                HttpUtil.login(account, pwd).subscribe(new ResultObservable(this));
                break;
            case R.id.login_wx:
                loginWx();
                break;

            case R.id.login_ForgotPassword:
                startAct(Act_ForgotPassword.class);
                break;
            case R.id.login_register:
                startAct(Act_Register.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen returns to the foreground after loginWx; the flag is reset first so
        // later resumes skip this block.
        if (isLoginWx) {
            isLoginWx = false;
            if (mSVProgressHUD==null){
                mSVProgressHUD=new SVProgressHUD(this);
            }
        }

    }

    protected void dimiss() {
        // Posting through login_et runs the dismissal on the UI thread, so dimiss can be called
        // from the ShareSDK listener callbacks.
        login_et.post(new Runnable() {
            @Override
            public void run() {
                if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }
        });
    }

    private void onCom(String openId) {
        // The openId is kept in the field because requestCallback reads it when opening the
        // binding screen, and the WXLOGIN retry reuses it.
        this.openId = openId;
        // Uses requestCallback rather than this activity, with code C.LOGIN_OPENID; the activity's
        // own requestSuccess returns early for that code.
        HttpUtil.loginOpenId(openId).subscribe(new ResultObservable(requestCallback, C.LOGIN_OPENID));
    }

    RequestCallback<UserData> requestCallback = new RequestCallback<UserData>() {

        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestError(@Nullable String baseResult, int requestCode) {

        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(UserData data, @Nullable String result, int requestCode) {

            // No user data or is_complete_register 0 sends the openId to the binding screen. A
            // value of 1 saves the token, then opens profile completion if the nickname is empty,
            // otherwise stores the user and opens the main screen. Any other value only dismisses
            // the HUD.
            if (data == null) {
                Act_BinDing.startBind(context, openId);
                mSVProgressHUD.dismiss();
            } else {
                if (data.getIs_complete_register() == 0) {
                    Act_BinDing.startBind(context, openId);
                } else if (data.getIs_complete_register() == 1) {
                    //判断是否完善用户信息
                    //存储登录的token
                    aCache.put("token", data.getToken());
                    if (TextUtils.isEmpty(data.getNickname())) {
                        startAct(Act_UserInformation.class);
                    } else {
                        //存登录的用户信息
                        GlobalUser.getInstance().resetUserDataBySharedPref(GsonUtil.toJson(data));
                        startAct(MainActivity.class);
                        finish();
                    }
                } else {
                    mSVProgressHUD.dismiss();
                }
            }

        }
    };

    private void loginWx() {
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Clears any earlier authorization so each tap asks WeChat again instead of reusing a
        // stored account.
        wechat.removeAccount(true);
        wechat.SSOSetting(false);
        wechat.authorize(); //授权获取openId
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                //这里是回调信息的地方
                dimiss();
                // The openId comes from the platform's stored user id, not from the hashMap
                // payload; an empty id ends the flow silently.
                final String openId = platform.getDb().getUserId();
                Log.e("TAG=", "onComplete: " + openId);
                if (TextUtils.isEmpty(openId)) return;
                Debug.e("-------onComplete--------------" + openId);
                onCom(openId);

            }

            @Override
            public void onError(Platform platform, int i, Throwable t) {
                Debug.e("-------onError--------------");
                toast(t.getMessage());
                dimiss();
                // Drops the authorization state after a failure so the next attempt starts fresh.
                wechat.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Debug.e("-------onCancel--------------");
                toast("取消微信登陆");
                dimiss();
            }
        });
        isLoginWx = true;
    }

    @Override
    public void requestSuccess(UserData data, @Nullable String result, int requestCode) {
        //登录后保存账号
        if (requestCode == C.LOGIN_OPENID) return;
        // A missing telno is treated as a failed login, and the server's result text is shown as
        // the message.
        if (data.getTelno() == null) {
            MyToast.show(context, result);
        } else {
            // Account, token and phone are saved before the profile check so both destinations can
            // use them; profile completion opens when either the avatar url or the nickname is
            // empty.
            SharedPre.saveAccount(this, getEditText(login_et));
            aCache.put("token", data.getToken());
            aCache.put("phone", login_et.getText().toString());
            if (TextUtils.isEmpty(data.getHeadimgurl()) || TextUtils.isEmpty(data.getNickname())) {
                startAct(Act_UserInformation.class);
            } else {
                //存登录的用户信息
                GlobalUser.getInstance().resetUserDataBySharedPref(GsonUtil.toJson(data));
                startAct(MainActivity.class);
                finish();
            }
        }
    }

}
