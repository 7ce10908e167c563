/*
 * Holds one process-wide ThemeManager, created lazily by a nested holder class, that keeps the
 * ThemeResource set from within this package.
 */
package com.yj.zbsdk;

public class ThemeManager {

    private static class InstanceHolder {
        private static ThemeManager INSTANCE = new ThemeManager();
    }

    private ThemeResource themeResource;

    void setThemeResource(ThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    public static ThemeManager getInstance() {
        return ThemeManager.InstanceHolder.INSTANCE;
    }

}
