/*
 * Turns the events of an Observable of ResultBean into RequestCallback calls. onSubscribe hands
 * the Disposable to beforeRequest, and onNext sorts the ResultBean by its code into success, token
 * expiry or server error. onError maps transport and HTTP failures to user-facing messages, and
 * onComplete ends with requestComplete. The dataType fixed at construction is echoed to every
 * success and error call, so one callback can tell several requests apart. The class also
 * implements OkHttp's Interceptor and passes every request on unchanged.
 */
package com.example.lishan.counterfeit.http;

import android.content.Intent;

import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.MyApplication;
import com.example.lishan.counterfeit.ui.Act_Login;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.lykj.aextreme.afinal.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.HttpException;

/**
 * 请求结果对象
 */

public class ResultObservable<T> implements Observer<ResultBean<T>>, Interceptor {

    private RequestCallback mRequestCallback;
    /**
     * A tag echoed back to the callback; it defaults to C.DEFALUT_DATA_TYPE.
     */
    private int dataType;

    public ResultObservable(RequestCallback<T> mRequestCallback) {
        this(mRequestCallback, C.DEFALUT_DATA_TYPE);
    }

    public ResultObservable(RequestCallback<T> requestCallback, int dataType) {
        this.dataType = dataType;
        // A null callback fails here at construction rather than later inside a stream callback.
        if (requestCallback == null) {
            throw new NullPointerException("RequestCallBack is null");
        }
        this.mRequestCallback = requestCallback;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (mRequestCallback != null) {
            // Gives the callback the Disposable so it can cancel the request before a result
            // arrives.
            mRequestCallback.beforeRequest(d);
        }
    }

    @Override
    public void onNext(@NonNull ResultBean<T> tResultBean) {

        if (mRequestCallback != null) {
            // Any code other than C.REQUEST_SUCCESS and C.TOKEN_INVALID counts as an error, with
            // the server's des text as the message.
            if (tResultBean.getCode() == C.REQUEST_SUCCESS) {

                mRequestCallback.requestSuccess(tResultBean.getData(), tResultBean.getDes(), dataType);
            } else if(tResultBean.getCode()==C.TOKEN_INVALID){
                Intent intent = new Intent(MyApplication.getApp(), Act_Login.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity; CLEAR_TOP removes any activities above an
                // existing login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyApplication.getApp().startActivity(intent);
                MyToast.show(MyApplication.getApp(), "TOKEN失效！请重新登录！");

                // Token expiry ends the request with requestComplete, not requestError, so the
                // callback gets no error message. When the stream then completes, onComplete calls
                // requestComplete a second time.
                mRequestCallback.requestComplete();
            }else {
                mRequestCallback.requestError(tResultBean.getDes(), dataType);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        // For exception types not matched below, the message stays null and requestError receives
        // null.
        String errorMessage = null;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            switch (code) {
                case 404:
                    errorMessage = "地址未找到";
                    break;
                case 403:
                    errorMessage = "没有权限访问此链接";
                    break;
                case 504:
                    // A 504 and a ConnectException share netQuestion: with a network available the
                    // message is "网络连接超时", and without one it is "没有联网哦".
                    errorMessage = netQuestion();
                    break;
                default:
                    // Other status codes fall back to the HTTP reason phrase carried by the
                    // response.
                    errorMessage = httpException.message();
                    break;
            }
        } else if (e instanceof UnknownHostException) {
            errorMessage = "地址未找到";
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "连接超时";
        } else if (e instanceof ConnectException) {
            errorMessage = netQuestion();
        } else if (e instanceof FileNotFoundException) {
            errorMessage = "文件未找到";
        }
        if (mRequestCallback != null) {
            mRequestCallback.requestError(errorMessage, dataType);
        }
        Debug.e("-----" + errorMessage);
    }

    @android.support.annotation.NonNull
    private static String netQuestion() {
        String errorMessage;
        // Checks connectivity at the moment of the error, not when the request started.
        if (NetworkUtils.isAvailable(MyApplication.getApp()))
            errorMessage = "网络连接超时";
        else
            errorMessage = "没有联网哦";
        return errorMessage;
    }

    @Override
    public void onComplete() {
        if (mRequestCallback != null) {
            mRequestCallback.requestComplete();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Passes the request on unmodified, so using this as an interceptor changes nothing about
        // requests or responses.
        return chain.proceed(request);
    }
}
