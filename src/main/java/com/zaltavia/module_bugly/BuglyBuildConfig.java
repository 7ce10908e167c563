/*
 * Fixed build constants for the bugly module: a release build with debug off, no flavor, its
 * version values, and patching switched off.
 */
package com.zaltavia.module_bugly;

public final class BuglyBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_bugly";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean IS_LIBRARY = false;
  public static final boolean IS_PATCH_ENABLED = false;
}
