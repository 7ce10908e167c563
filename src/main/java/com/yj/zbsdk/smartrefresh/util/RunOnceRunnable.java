/*
 * Wraps a runnable so it runs at most once: the reference is cleared only after a normal return,
 * so a run that throws keeps it, and a later call tries again.
 */
package com.yj.zbsdk.smartrefresh.util;

public class RunOnceRunnable implements Runnable {
    private Runnable runnable;
    public long delayMillis;

    public RunOnceRunnable(Runnable r, long delayMillis) {
        this.runnable = r;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
                runnable = null;
            }
        } catch (Throwable e) {
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }
}
