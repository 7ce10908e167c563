package com.common.yj_zxing;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.common.yj_zxing";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 204;
    public static final String VERSION_NAME = "2.0.4";
}
