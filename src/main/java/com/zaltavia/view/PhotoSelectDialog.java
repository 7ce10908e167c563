/*
 * Shows a two-row bottom dialog. The first row starts the system content picker for images from
 * this fragment, so the result returns to this fragment's onActivityResult. That method turns the
 * uri into a string, passes it (or null) to the static listener and then closes the dialog.
 * Because the listener is static, whichever instance last called setOnClickLisener decides who
 * receives every later result.
 */
package com.zaltavia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Picks a photo from the gallery. The listener is shared by all instances (callers set it on one
 * instance and show another): it gets the picked image's uri as a string, or null on cancel.
 */
public class PhotoSelectDialog extends DialogFragment {
    public interface OnPhotoClickLisener {
        void onTakePhototClick(String imagePath);
    }

    /**
     * Matched in onActivityResult, so results of other requests routed to this fragment are
     * ignored.
     */
    private static final int REQUEST_PICK = 0x5e1;
    private static OnPhotoClickLisener listener;

    public static PhotoSelectDialog newInstance() {
        return new PhotoSelectDialog();
    }

    public PhotoSelectDialog setOnClickLisener(OnPhotoClickLisener l) {
        listener = l;
        return this;
    }

    public void show(FragmentManager fm) {
        show(fm, "PhotoSelectDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.addView(item("从相册选择", v -> pick()));
        box.addView(item("取消", v -> dismiss()));
        dialog.setContentView(box);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private TextView item(String text, android.view.View.OnClickListener click) {
        TextView tv = new TextView(requireContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        // Padding is 14dp in pixels, truncated: at density 2.75, 14 × 2.75 = 38.5 becomes 38.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(click);
        return tv;
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream through
        // the returned uri.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        // Anything other than RESULT_OK with data, including backing out of the picker, yields
        // null. The listener therefore gets exactly one call per finished pick request.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (listener != null) listener.onTakePhototClick(uri == null ? null : uri.toString());
        // The state-loss variant is used because the result arrives before the host resumes, while
        // its state may still be saved and a plain dismiss() would throw.
        dismissAllowingStateLoss();
    }
}
