/*
 * Fragments and titles are matched by position; both lists are kept by reference, not copied.
 */
package com.zaltavia.frame.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pager adapter over a fixed list of fragments with tab titles (only the visible page is resumed). */
public class BaseFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<? extends T> fragments;
    private final List<? extends CharSequence> titles;

    public BaseFragmentAdapter(@NonNull FragmentManager fm, List<? extends T> fragments, List<? extends CharSequence> titles) {
        // With this behavior only the current page reaches RESUMED, while the others stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        this.titles = titles == null ? new ArrayList<>() : titles;
    }

    public BaseFragmentAdapter(@NonNull FragmentManager fm, List<? extends T> fragments, CharSequence[] titles) {
        this(fm, fragments, titles == null ? null : Arrays.asList(titles));
    }

    public BaseFragmentAdapter(@NonNull FragmentManager fm, List<? extends T> fragments) {
        // The cast picks the List overload, since a bare null would match both the List and the
        // CharSequence[] constructors.
        this(fm, fragments, (List<? extends CharSequence>) null);
    }

    @NonNull
    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as null: with three fragments and two titles, page 2 has no title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
