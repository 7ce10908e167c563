/*
 * Exposes only the container's ViewGroup to its headers and footers.
 */
package com.yj.mcsdk.smartrefresh.api;

import android.view.ViewGroup;

/** The pull-to-refresh container as its components see it. */
public interface RefreshContainer {
    ViewGroup getLayout();
}
