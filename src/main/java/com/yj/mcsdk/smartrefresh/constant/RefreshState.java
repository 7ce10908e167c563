/*
 * Tags each refresh state as header, footer or neither, and as dragging or not. Each header state
 * sits directly before its footer twin, so toFooter and toHeader move by one ordinal.
 */
package com.yj.mcsdk.smartrefresh.constant;

/** States of a pull-to-refresh container; each header state has a footer twin. */
public enum RefreshState {
    None(0, false),
    PullDownToRefresh(1, true), PullUpToLoad(2, true),
    PullDownCanceled(1, false), PullUpCanceled(2, false),
    ReleaseToRefresh(1, true), ReleaseToLoad(2, true),
    Refreshing(1, false), Loading(2, false),
    RefreshFinish(1, false), LoadFinish(2, false);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;

    RefreshState(int role, boolean dragging) {
        isHeader = role == 1;
        isFooter = role == 2;
        isDragging = dragging;
    }

    public RefreshState toFooter() {
        // Example: PullDownToRefresh (ordinal 1) gives PullUpToLoad (2). None is neither header
        // nor footer, so it returns itself.
        if (isHeader && ordinal() + 1 < values().length) return values()[ordinal() + 1];
        return this;
    }

    public RefreshState toHeader() {
        // Example: LoadFinish (10) gives RefreshFinish (9); a header state returns itself.
        if (isFooter && ordinal() - 1 > 0) return values()[ordinal() - 1];
        return this;
    }
}
