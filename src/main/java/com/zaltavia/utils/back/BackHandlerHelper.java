/*
 * Walks the fragment tree from an activity's or fragment's FragmentManager, offering a back press
 * to each visible handler and then to that fragment's children. The first handler that returns
 * true ends the walk with true; false means no fragment consumed the press.
 */
package com.zaltavia.utils.back;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Back press through the fragments: the first visible fragment implementing {@link FragmentBackHandler}
 * (searched depth-first) may consume it. handleBackPress returns true when one did.
 */
public class BackHandlerHelper {
    public interface FragmentBackHandler {
        boolean onBackPressed();
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return activity != null && handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return fragment != null && handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // Going from the end visits the most recently added fragments first, so the top one is
        // asked before those below it.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            // Null entries and fragments that aren't visible are skipped together with their whole
            // subtree.
            if (f != null && f.isVisible()) {
                // A handler returning false does not stop the walk: its children are tried next,
                // then earlier siblings.
                if (f instanceof FragmentBackHandler && ((FragmentBackHandler) f).onBackPressed()) return true;
                if (handleBackPress(f)) return true;
            }
        }
        return false;
    }
}
