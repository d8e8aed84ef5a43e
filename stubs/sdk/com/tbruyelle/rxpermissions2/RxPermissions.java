/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no reachable registry serves;
 * built on RxJava 2 (io.reactivex), which is on the class path. request(...) emits one Boolean,
 * true only when every permission is granted, then completes: permissions already held answer at
 * once (from ContextCompat.checkSelfPermission); the others are asked for through the activity
 * (a headless RxPermissionsFragment added to it receives the result), as the library does.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;
    private final Fragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity activity() {
        return activity != null ? activity : fragment != null ? fragment.getActivity() : null;
    }

    private boolean isGranted(String permission) {
        Activity a = activity();
        return Build.VERSION.SDK_INT < 23 || (a != null
                && ContextCompat.checkSelfPermission(a, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                Activity a = activity();
                if (a == null || a.isFinishing()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                RxPermissionsFragment.request(a, missing.toArray(new String[0]),
                        new RxPermissionsFragment.Callback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(allGranted);
                                    emitter.onComplete();
                                }
                            }
                        });
            }
        });
    }
}
