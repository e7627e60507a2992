package com.example.lishan.counterfeit.http;

import android.support.annotation.Nullable;

import io.reactivex.disposables.Disposable;

/**
 * 请求回调接口
 *
 */

public interface RequestCallback<T> {
    /**
     * 在请求前加入一些消息提示或操作
     */
    void beforeRequest(Disposable disposable);

    /**
     * 请求处理成功
     *
     * @param data     请求下来的数据
     * @param message  向用户展示的消息
     * @param dataType 数据类型
     */
    void requestSuccess(T data, @Nullable String message, int dataType);

    /**
     * 请求处理失败
     *
     * @param errorMessage 请求错误时的提示
     * @param dataType     数据类型
     */
    void requestError(@Nullable String errorMessage, int dataType);

    /**
     * 请求完成时调用
     */
    void requestComplete();
}
