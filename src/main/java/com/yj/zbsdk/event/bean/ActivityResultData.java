/*
 * Immutable value carrying one activity result. All three fields are final, and each one has
 * several getter aliases that return the same value.
 */
package com.yj.zbsdk.event.bean;

import android.content.Intent;

/** One onActivityResult call. */
public class ActivityResultData {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultData(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        // The Intent is kept exactly as given and may be null when the result came back without
        // one.
        this.data = data;
    }

    public int getRequestCode() { return requestCode; }
    public int getResultCode() { return resultCode; }
    public Intent getData() { return data; }
    public Intent getIntent() { return data; }
    public int requestCode() { return requestCode; }
    public int resultCode() { return resultCode; }
    public Intent resultIntent() { return data; }
}
