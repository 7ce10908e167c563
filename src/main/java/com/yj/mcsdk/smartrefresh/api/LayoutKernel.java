/*
 * requestDrawBackgroundFor returns the kernel, so calls on it can be chained.
 */
package com.yj.mcsdk.smartrefresh.api;

/** Calls a component makes on its container. */
public interface LayoutKernel {
    RefreshContainer getRefreshLayout();

    LayoutKernel requestDrawBackgroundFor(RefreshComponent component, int backgroundColor);
}
