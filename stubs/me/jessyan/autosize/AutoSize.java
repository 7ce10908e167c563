// Stands in for AndroidAutoSize's me.jessyan.autosize.AutoSize (not served here). Written from the app's
// callers: initCompatMultiProcess(Context) registers Activity lifecycle callbacks on the Application; each
// created Activity is adapted (display density scaled so the screen is designWidthInDp wide, when the
// manifest gives a design width) between the listener's onAdaptBefore and onAdaptAfter.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {

    private static boolean initialized;

    private AutoSize() {
    }

    public static synchronized void initCompatMultiProcess(Context context) {
        if (initialized || context == null) return;
        Application app = (Application) context.getApplicationContext();
        if (app == null && context instanceof Application) app = (Application) context;
        if (app == null) return;
        initialized = true;
        AutoSizeConfig.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Always adapts by width and changes only this activity's DisplayMetrics, unlike the library,
     * which skips CancelAdapt activities, applies CustomAdapt values, can adapt by height and also
     * rescales the application's metrics.
     */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener l = config.getOnAdaptListener();
        if (l != null) l.onAdaptBefore(activity, activity);
        int design = config.getDesignWidthInDp();
        if (design > 0) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            float density = (float) dm.widthPixels / design;
            float scaled = density * (dm.scaledDensity / dm.density);
            dm.density = density;
            dm.scaledDensity = scaled;
            dm.densityDpi = (int) (density * 160);
        }
        if (l != null) l.onAdaptAfter(activity, activity);
    }
}
