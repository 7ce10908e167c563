/*
 * Reports whether a context can still host UI work.
 */
package com.zaltavia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** isAvailable: the context is an activity that is neither finishing nor destroyed (non-activity contexts count as available). */
public class ActivityUtil {
    public static boolean isAvailable(Context context) {
        if (context == null) return false;
        Context c = context;
        // Unwraps ContextWrapper layers until it reaches an Activity. It stops on a wrapper whose
        // base is itself or null, and such a context counts as available.
        while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null) break;
            c = base;
        }
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }
}
