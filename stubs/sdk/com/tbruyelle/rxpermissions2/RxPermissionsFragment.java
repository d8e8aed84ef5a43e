/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no reachable registry serves.
 * Here: the headless fragment that asks the activity for permissions and hands the answer back
 * (all granted or not), then removes itself.
 */
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    interface Callback {
        void onResult(boolean allGranted);
    }

    private String[] pending;
    private Callback callback;

    static void request(Activity activity, String[] permissions, Callback callback) {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment fragment = new RxPermissionsFragment();
        fragment.pending = permissions;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, RxPermissions.TAG + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    @TargetApi(23)
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending == null || callback == null) {
            // Re-created by the system without a caller waiting: nothing to ask.
            remove();
            return;
        }
        requestPermissions(pending, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        Callback cb = callback;
        callback = null;
        remove();
        if (cb != null) {
            cb.onResult(all);
        }
    }

    private void remove() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
