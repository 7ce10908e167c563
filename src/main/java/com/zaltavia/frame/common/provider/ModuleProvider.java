/*
 * ARouter calls init when it creates the provider. The default init forwards to initialize and
 * then to initContext, and getFragment forwards to createFragment, so an implementation that
 * overrides either spelling is reached. With nothing overridden, getFragment returns null.
 */
package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Common form of the module providers (ARouter IProvider services that hand out a module's main
 * fragment). Implementations name their hooks differently (getFragment / createFragment,
 * init / initialize / initContext); the defaults here route each name to the others.
 */
public interface ModuleProvider extends IProvider {
    /** The module's main fragment. */
    default Fragment getFragment() {
        return createFragment();
    }

    default Fragment createFragment() {
        return null;
    }

    @Override
    default void init(Context context) {
        initialize(context);
        initContext(context);
    }

    default void initialize(Context context) {
    }

    default void initContext(Context context) {
    }
}
