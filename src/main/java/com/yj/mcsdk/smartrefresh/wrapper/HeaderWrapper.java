/*
 * Adapts a view to HeaderComponent. All behaviour comes from AbstractRefreshComponent, and no
 * header-only calls are added.
 */
package com.yj.mcsdk.smartrefresh.wrapper;

import android.view.View;

import com.yj.mcsdk.smartrefresh.api.HeaderComponent;
import com.yj.mcsdk.smartrefresh.internal.AbstractRefreshComponent;

/** Any view used as a header. */
public class HeaderWrapper extends AbstractRefreshComponent implements HeaderComponent {
    public HeaderWrapper(View wrapped) {
        super(wrapped);
    }
}
