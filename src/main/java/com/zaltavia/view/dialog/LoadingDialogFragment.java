/*
 * Shows a spinner-only DialogFragment and tracks in its own flag whether it is shown, so repeated
 * show() calls add it only once. show() sets the flag; dismissDialog(), cancel(), onDismiss and a
 * failed show clear it.
 */
package com.zaltavia.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A loading indicator as a DialogFragment (survives rotation with its host). */
public class LoadingDialogFragment extends DialogFragment {
    private boolean showing;

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    public void show(FragmentManager fm) {
        if (showing || isAdded()) return;
        // Set before committing because show() commits asynchronously and isAdded() stays false
        // until then. A second call in between would otherwise add the fragment twice.
        showing = true;
        try {
            show(fm, "LoadingDialogFragment");
        } catch (IllegalStateException e) {
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismissDialog() {
        showing = false;
        if (isAdded()) dismissAllowingStateLoss();
    }

    /** Same as {@link #dismissDialog()}. */
    public void cancel() {
        dismissDialog();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Covers closing by the back key, which does not go through dismissDialog().
        showing = false;
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog d = new Dialog(requireContext());
        d.setContentView(new ProgressBar(requireContext()));
        d.setCanceledOnTouchOutside(false);
        if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }
}
