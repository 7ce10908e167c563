/*
 * Gates LiveData delivery with a pending flag. setValue raises the flag, and each observer wrapper
 * passes a value on only if it can lower the flag first.
 */
package com.zaltavia.frame.common.event;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData that delivers each value set once: an observer attached after the value was
 * consumed does not receive it again.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public SingleLiveEvent() {
    }

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, t -> {
            // compareAndSet lets exactly one wrapper through per setValue. With several observers
            // only the first one notified gets the value, and an observer attached later finds the
            // flag already down.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    /** Sets a null value, for events that carry no data. */
    @MainThread
    public void call() {
        setValue(null);
    }
}
