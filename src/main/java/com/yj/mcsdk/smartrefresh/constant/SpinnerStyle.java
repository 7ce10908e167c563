/*
 * Set per component, for example through SmartRefreshLayout.LayoutParams.spinnerStyle.
 */
package com.yj.mcsdk.smartrefresh.constant;

/** How a header or footer moves while pulled. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
