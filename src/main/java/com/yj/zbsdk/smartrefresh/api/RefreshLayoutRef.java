/*
 * Gives other code the refresh layout an implementer holds, without that code needing the holder's
 * concrete type.
 */
package com.yj.zbsdk.smartrefresh.api;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Something that holds a refresh layout (DesignUtil turns its nested scroll off). */
public interface RefreshLayoutRef {
    RefreshLayout getRefreshLayout();
}
