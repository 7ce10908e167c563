/*
 * Keeps one Disposable in a static field, so starting interval or timer cancels whatever was
 * running before. Callbacks run on the main thread, and cancel stops the current one.
 */
package com.zaltavia.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** One shared repeating timer on the main thread. */
public class RxTimerUtil {
    public interface IRxNext {
        void doNext(long number);
    }

    private static Disposable disposable;

    /** Calls next every millis ms (the previous timer is cancelled). */
    public static void interval(long millis, IRxNext next) {
        cancel();
        // The first tick comes after millis, not at once; n counts ticks from 0.
        disposable = Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    if (next != null) next.doNext(n);
                }, e -> { });
    }

    /** Calls next once after millis ms. */
    public static void timer(long millis, IRxNext next) {
        cancel();
        disposable = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    if (next != null) next.doNext(n);
                }, e -> { });
    }

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Clearing the field after dispose makes repeated cancel calls harmless.
        disposable = null;
    }
}
