/*
 * Compile-time constants for this build: a release type with no flavor, version name 2.0.4, and
 * version and build codes of 204.
 */
package com.yj.zbsdk;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String PACKAGE_NAME = "com.yj.zbsdk";
    public static final int VERSION_CODE = 204;
    public static final String VERSION_NAME = "2.0.4";
    public static final int BUILD_CODE = 204;
}
