/*
 * Chains the fragment hooks: getFragment returns getHorizontalFragment, which falls through to
 * getVideoMainFragment, and getFullScreenFragment falls through to getVideoDetailsFragment.
 * Overriding any link replaces everything below it, and with none overridden each returns null.
 */
package com.zaltavia.frame.common.provider;

import androidx.fragment.app.Fragment;

/** ARouter provider of the video module: a list page (horizontal) and a full-screen player page. */
public interface VideoService extends ModuleProvider {
    default Fragment getHorizontalFragment() {
        return getVideoMainFragment();
    }

    default Fragment getFullScreenFragment() {
        return getVideoDetailsFragment();
    }

    default Fragment getVideoMainFragment() {
        return null;
    }

    default Fragment getVideoDetailsFragment() {
        return null;
    }

    @Override
    default Fragment getFragment() {
        return getHorizontalFragment();
    }
}
