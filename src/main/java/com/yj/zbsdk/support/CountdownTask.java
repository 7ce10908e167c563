/*
 * Counts down whole seconds on an AsyncTask and reports each remaining value to a listener. The
 * constructor calls execute, so the task starts as soon as it is built, must be built on the UI
 * thread, and cannot be run a second time. The background loop sleeps one interval per step and
 * publishes the seconds left; notifyTick turns each value into an onTick call, or onFinish at
 * zero.
 */
package com.yj.zbsdk.support;

import android.os.AsyncTask;

public class CountdownTask extends AsyncTask<Integer, Integer, Integer> {
    private CountdownListener listener;
    private int remainingSeconds;

    @Override protected Integer doInBackground(Integer... integers) {
        return countDown(integers);
    }

    @Override protected void onPostExecute(Integer integer) {
        notifyFinished(integer);
    }

    @Override protected void onProgressUpdate(Integer... integers) {
        notifyTick(integers);
    }

    public CountdownTask(int remainingSeconds, CountdownListener listener) {
        this.remainingSeconds = remainingSeconds;
        this.listener = listener;
        this.execute(1000);
    }

    protected Integer countDown(Integer... prop) {
        int remainingSeconds = this.remainingSeconds;
        while (remainingSeconds > 0) {
            try {
                if (this.isCancelled()) {
                    return null;
                }
                Thread.sleep(prop[0]);
                // With a start of 3 and the 1000 ms interval passed to execute, this publishes 2,
                // 1, 0, so the listener gets onTick(2), onTick(1), onFinish(); a start of zero or
                // less never calls the listener.
                publishProgress(--remainingSeconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void notifyFinished(Integer result) {
        super.onPostExecute(result);
    }

    protected void notifyTick(Integer... seconds) {
        if (seconds[0] == 0) {
            listener.onFinish();
        } else {
            listener.onTick(seconds[0]);
        }
        super.onProgressUpdate(seconds);
    }


    public interface CountdownListener {
        void onFinish();
        void onTick(int seconds);
    }
}
