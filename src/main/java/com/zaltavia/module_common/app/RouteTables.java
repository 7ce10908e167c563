/*
 * Holds the fully qualified class names that ARouterCache.seed probes and writes into ARouter's
 * cache. arouter-api's own Root and Providers pair comes first. Every module then has a Root
 * table, and some modules also have a Providers table. No Interceptors name appears, so the cache
 * names no interceptor table. Names of modules that a build lacks do no harm, because seed drops
 * every name whose class fails to load.
 */
package com.zaltavia.module_common.app;

/**
 * Written by the route table generator together with com.alibaba.android.arouter.routes: the
 * names of the generated root, provider and interceptor tables (and arouter-api's own), which
 * ARouter would otherwise find by scanning the dex files of the installed APK.
 */
public final class RouteTables {
    /**
     * Each entry is this prefix followed directly by the class name, which is why the trailing dot
     * is needed.
     */
    public static final String PACKAGE = "com.alibaba.android.arouter.routes.";
    /**
     * Order does not matter, because seed collects the names into a HashSet. Each entry must match
     * the generated class name exactly, including the $$ separators and the module suffix, or that
     * table is left out of the cache.
     */
    public static final String[] NAMES = {
            PACKAGE + "ARouter$$Root$$arouterapi",
            PACKAGE + "ARouter$$Providers$$arouterapi",
            PACKAGE + "ARouter$$Root$$core",
            PACKAGE + "ARouter$$Root$$frame",
            PACKAGE + "ARouter$$Root$$game_card",
            PACKAGE + "ARouter$$Root$$game_debris",
            PACKAGE + "ARouter$$Root$$game_guess_idiom",
            PACKAGE + "ARouter$$Providers$$game_guess_idiom",
            PACKAGE + "ARouter$$Root$$game_turntable",
            PACKAGE + "ARouter$$Root$$module_bells",
            PACKAGE + "ARouter$$Providers$$module_bells",
            PACKAGE + "ARouter$$Root$$module_bible",
            PACKAGE + "ARouter$$Providers$$module_bible",
            PACKAGE + "ARouter$$Root$$module_box",
            PACKAGE + "ARouter$$Providers$$module_box",
            PACKAGE + "ARouter$$Root$$module_caipu",
            PACKAGE + "ARouter$$Providers$$module_caipu",
            PACKAGE + "ARouter$$Root$$module_calendar",
            PACKAGE + "ARouter$$Providers$$module_calendar",
            PACKAGE + "ARouter$$Root$$module_e_commerce",
            PACKAGE + "ARouter$$Providers$$module_e_commerce",
            PACKAGE + "ARouter$$Root$$module_earn_health",
            PACKAGE + "ARouter$$Root$$module_findyr",
            PACKAGE + "ARouter$$Providers$$module_findyr",
            PACKAGE + "ARouter$$Root$$module_ggl",
            PACKAGE + "ARouter$$Root$$module_invitation",
            PACKAGE + "ARouter$$Providers$$module_invitation",
            PACKAGE + "ARouter$$Root$$module_joke",
            PACKAGE + "ARouter$$Providers$$module_joke",
            PACKAGE + "ARouter$$Root$$module_login",
            PACKAGE + "ARouter$$Root$$module_man_clothes",
            PACKAGE + "ARouter$$Providers$$module_man_clothes",
            PACKAGE + "ARouter$$Root$$module_micro_mall",
            PACKAGE + "ARouter$$Providers$$module_micro_mall",
            PACKAGE + "ARouter$$Root$$module_mine",
            PACKAGE + "ARouter$$Providers$$module_mine",
            PACKAGE + "ARouter$$Root$$module_news",
            PACKAGE + "ARouter$$Providers$$module_news",
            PACKAGE + "ARouter$$Root$$module_part_time",
            PACKAGE + "ARouter$$Providers$$module_part_time",
            PACKAGE + "ARouter$$Root$$module_pet",
            PACKAGE + "ARouter$$Providers$$module_pet",
            PACKAGE + "ARouter$$Root$$module_sleep",
            PACKAGE + "ARouter$$Providers$$module_sleep",
            PACKAGE + "ARouter$$Root$$module_task",
            PACKAGE + "ARouter$$Providers$$module_task",
            PACKAGE + "ARouter$$Root$$module_video",
            PACKAGE + "ARouter$$Providers$$module_video",
            PACKAGE + "ARouter$$Root$$module_wallpaper",
            PACKAGE + "ARouter$$Providers$$module_wallpaper",
            PACKAGE + "ARouter$$Root$$module_withdraw"
    };

    /**
     * No instances are made; the class only carries constants.
     */
    private RouteTables() {
    }
}
