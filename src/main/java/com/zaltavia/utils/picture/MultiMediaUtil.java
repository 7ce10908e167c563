/*
 * Opens the system chooser for openable image content from a fragment.
 */
package com.zaltavia.utils.picture;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** Picks images from the gallery: the result comes back to the fragment's onActivityResult with requestCode. */
public class MultiMediaUtil {
    public static void pohotoSelect(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any maxCount above 1 only switches on multiple selection; no exact limit reaches the
        // picker, so the caller must check how many images come back.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        fragment.startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
    }
}
