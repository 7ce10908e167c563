/*
 * Turns on BaseFragment's lazy-load switch by overriding isLazyLoadEnabled to return true;
 * subclasses inherit this and may override it again.
 */
package com.zaltavia.frame.common.base;

import com.zaltavia.frame.common.mvvm.BaseFragment;

/**
 * A BaseFragment that loads its data lazily: loadData (and lazyLoad, onLazyLoad, onLazyInit) run
 * when the fragment first becomes visible, not when its view is created.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    @Override
    public boolean isLazyLoadEnabled() {
        return true;
    }
}
