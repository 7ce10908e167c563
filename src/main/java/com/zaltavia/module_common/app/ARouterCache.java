/*
 * Prepares ARouter's start-up state so that init reads the route table names from preferences.
 * seed must run before ARouter.init. It first stops an ARouter that an earlier Application in the
 * same JVM started, then probes which RouteTables names load, and then commits those names
 * together with the package version.
 */
package com.zaltavia.module_common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Gives ARouter the route tables before ARouter.init. ARouter finds its generated
 * Root/Providers/Interceptors classes by scanning the APK's dex files (on a new version or in debug
 * mode), or else takes their names from its SharedPreferences cache. The names are known
 * (RouteTables), so the cache is written with them and with the current version, and init reads it:
 * the same tables without the dex scan (there are no dex files on a JVM host).
 */
public final class ARouterCache {

    private ARouterCache() {
    }

    /** Writes the cache; only the tables whose classes are in this build are named. */
    public static void seed(Context context) {
        // This runs first so that a stopped ARouter rebuilds its static tables from the cache
        // written below.
        restartIfStarted();
        Set<String> names = new HashSet<>();
        for (String name : RouteTables.NAMES) {
            try {
                // Passing false for initialize checks that the class is present without running
                // its static initializer. This way the cache names only table classes that exist
                // in this build.
                Class.forName(name, false, ARouterCache.class.getClassLoader());
                names.add(name);
            } catch (ClassNotFoundException | LinkageError ignored) {
                // that module is not in this build
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, names);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            editor.putString(Consts.LAST_VERSION_NAME, info.versionName).putInt(Consts.LAST_VERSION_CODE, info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
            // without the version ARouter falls back to its dex scan
        }
        // commit writes synchronously, so the preferences are stored before seed returns and
        // ARouter.init reads them.
        editor.commit();
    }

    /**
     * A process has one Application, but a JVM test run creates one per test while ARouter's tables
     * are static: when ARouter was started already, it is stopped (its destroy works in debug mode
     * only, so debug is switched on for it and off again) so that init loads the tables for the new
     * application.
     */
    private static void restartIfStarted() {
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            // hasInit is static, so it is read with a null receiver. A value of false means there
            // is no earlier init to undo.
            if (!hasInit.getBoolean(null)) {
                return;
            }
            ARouter.openDebug();
            ARouter.getInstance().destroy();
            Field debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
            debuggable.setAccessible(true);
            // Resetting the flag keeps the next init out of debug mode, which is where ARouter
            // takes the names from the cache.
            debuggable.setBoolean(null, false);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // another ARouter version: leave it as it is
        }
    }
}
