// Stands in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig (not served here). Written from the
// app's callers: a singleton holding the adapt listener, the custom-fragment switch and the design width
// (from the manifest meta-data "design_width_in_dp", read at init).
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private onAdaptListener onAdaptListener;
    private boolean customFragment;
    private int designWidthInDp;
    private int designHeightInDp;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    AutoSizeConfig init(Application app) {
        this.application = app;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = info.metaData;
            if (md != null) {
                designWidthInDp = md.getInt("design_width_in_dp", 0);
                designHeightInDp = md.getInt("design_height_in_dp", 0);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        return this;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Only stores the flag here, unlike the library, where turning it on also adapts fragments
     * that implement CustomAdapt.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    public onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }
}
