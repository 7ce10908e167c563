/*
 * Adapts a view to FooterComponent and passes the no-more-data call on when the view supports it.
 */
package com.yj.mcsdk.smartrefresh.wrapper;

import android.view.View;

import com.yj.mcsdk.smartrefresh.api.FooterComponent;
import com.yj.mcsdk.smartrefresh.internal.AbstractRefreshComponent;

/** Any view used as a footer. */
public class FooterWrapper extends AbstractRefreshComponent implements FooterComponent {
    public FooterWrapper(View wrapped) {
        super(wrapped);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false unless the wrapped view is itself a FooterComponent; if it is, its own
        // answer is returned.
        return innerView instanceof FooterComponent && ((FooterComponent) innerView).setNoMoreData(noMoreData);
    }
}
