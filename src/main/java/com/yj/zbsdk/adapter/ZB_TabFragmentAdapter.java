/*
 * Supplies ViewPager pages from a list of ready-made fragments, where the same index picks a
 * fragment and its title. The page count comes from the fragment list alone.
 */
package com.yj.zbsdk.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pager of fragments with tab titles. */
public class ZB_TabFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public ZB_TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // setUserVisibleHint tells each page when it shows (the order lists load lazily on it)
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or one shorter than the fragment list, gives null titles for the
        // extra pages instead of an index error.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
