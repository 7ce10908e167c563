/*
 * A refresh footer that can also be told that no more data remains.
 */
package com.yj.mcsdk.smartrefresh.api;

public interface FooterComponent extends RefreshComponent {
    boolean setNoMoreData(boolean noMoreData);
}
