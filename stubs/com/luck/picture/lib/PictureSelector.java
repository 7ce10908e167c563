// Replaces PictureSelector v2's com.luck.picture.lib.PictureSelector (the served AAR pulls AndroidX versions
// newer than the app's pins). Written from the app's callers: obtainMultipleResult(Intent) reads the
// selected media list from a picker result Intent (never null); putIntentResult builds such an Intent
// for whatever screen does the picking.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * No picker can be opened through this class, unlike PictureSelector v2 and its create(...)
 * builder; it only reads and writes result Intents.
 */
public final class PictureSelector {

    /** Intent extra holding the ArrayList of selected LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureSelector() {
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            ArrayList<LocalMedia> list = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
            if (list != null) return list;
        }
        return new ArrayList<>();
    }

    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION,
                data == null ? new ArrayList<>() : new ArrayList<>(data));
    }
}
