/*
 * Reusable transformer for compose(). Only the subscribeOn nearest the source takes effect, so one
 * placed earlier upstream overrides this one, while observeOn moves everything downstream to the
 * main looper.
 */
package com.example.lishan.counterfeit.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在io线程请求，在主线程回调
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
