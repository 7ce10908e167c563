// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions3; not served here): the headless
// Fragment that asks the Activity for permissions and turns the result into one Boolean emission.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
    private int nextCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    Observable<Boolean> request(String[] permissions) {
        // Each request gets its own code and subject here, while the library sends one fixed code
        // and keeps a subject per permission name.
        final int code = nextCode++ & 0xff;
        PublishSubject<Boolean> subject = PublishSubject.create();
        pending.put(code, subject);
        return subject.doOnSubscribe(d -> requestPermissions(permissions, code)).take(1);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishSubject<Boolean> subject = pending.get(requestCode);
        if (subject == null) return;
        pending.remove(requestCode);
        boolean all = grantResults.length > 0;
        for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
        subject.onNext(all);
        subject.onComplete();
    }
}
