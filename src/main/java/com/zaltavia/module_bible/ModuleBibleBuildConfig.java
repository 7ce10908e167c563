package com.zaltavia.module_bible;

/**
 * Compile-time constants; callers get these values inlined, so changes need those callers rebuilt
 * too.
 */
public final class ModuleBibleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zaltavia.module_bible";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean TEST_MODE = false;
}
