/*
 * Shows the keyboard for a view, or hides it by window token. The activity form hides through the
 * focused view, or through the decor view when nothing has focus, since both share the window
 * token.
 */
package com.zaltavia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for a view (or an activity's focused view). */
public class SoftInputUtil {
    public static void showSoftInput(View view) {
        if (view == null) return;
        // The view takes focus first, because the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View v = activity.getCurrentFocus();
        hideSoftInput(v != null ? v : activity.getWindow().getDecorView());
    }
}
