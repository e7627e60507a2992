/*
 * Wraps Android's runtime permission request in an Observable that emits one Boolean and then
 * completes. On subscribe it checks each permission and emits at once if none is missing.
 * Otherwise it adds or reuses a fragment with no UI, found by TAG, and asks it on the main thread
 * to request only the missing ones. That fragment maps each request code to its emitter and
 * answers from onRequestPermissionsResult.
 */
package com.example.lishan.counterfeit.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：request(...)全部授予时发出true，否则false
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                final List<String> denied = new ArrayList<>();
                for (String permission : permissions) {
                    // Collected first so that only permissions not yet granted are requested; an
                    // empty argument list leaves denied empty, and the Observable emits true.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
                if (denied.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        getFragment().request(denied.toArray(new String[denied.size()]), emitter);
                    }
                };
                //向系统申请须在主线程
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ask.run();
                } else {
                    // Posting lets this work when subscribed on a background scheduler; the
                    // emitter is then completed later from the main thread.
                    new Handler(Looper.getMainLooper()).post(ask);
                }
            }
        });
    }

    private PermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitAllowingStateLoss avoids an exception if state was already saved, and
            // executePendingTransactions attaches the fragment before request() calls
            // requestPermissions on it.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 无界面的Fragment，接收系统的授权结果
     */
    public static class PermissionsFragment extends Fragment {

        private SparseArray<ObservableEmitter<Boolean>> emitters = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // Each call takes a new code starting at 1, so overlapping requests keep separate
            // emitters.
            int requestCode = nextCode++;
            emitters.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = emitters.get(requestCode);
            // Codes that are unknown or already answered are ignored, for example after the
            // fragment is recreated with an empty map.
            if (emitter == null) {
                return;
            }
            emitters.remove(requestCode);
            // Starts false for an empty result array, which the platform delivers when a request
            // is interrupted, and any single denial also makes it false. For example, results
            // [GRANTED, DENIED] give false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
