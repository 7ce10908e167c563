/*
 * show(text) uses LENGTH_SHORT; every call hands the toast to ThreadManager's main-thread poster.
 */
package com.yj.mcsdk.util;

import android.widget.Toast;

import com.yj.mcsdk.manager.ContextManager;
import com.yj.mcsdk.manager.ThreadManager;

/** Toasts on the main thread, from any thread. */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(final CharSequence text, final int duration) {
        // Null text or a missing context ends silently. The context is read again inside run when
        // the toast is made.
        if (text == null || ContextManager.getContext() == null) return;
        ThreadManager.getGroup(this).postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextManager.getContext(), text, duration).show();
            }
        });
    }
}
