/*
 * Marks a refresh component as a header; it adds no methods.
 */
package com.yj.mcsdk.smartrefresh.api;

public interface HeaderComponent extends RefreshComponent {
}
