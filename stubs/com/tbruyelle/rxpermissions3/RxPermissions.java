// Stands in for RxPermissions (com.tbruyelle.rxpermissions3.RxPermissions; not served here). Written from
// the app's callers, which use RxJava 2: request(permissions...) emits true once when every permission is
// granted, false otherwise. Permissions already granted (checkSelfPermission) answer at once; the others
// are asked through a headless Fragment's requestPermissions and answered from its
// onRequestPermissionsResult.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) all &= isGranted(p);
            // With no permissions this emits true; the library's request throws
            // IllegalArgumentException for an empty list.
            if (all || permissions.length == 0) return Observable.just(true);
            return fragment().request(permissions);
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
