/*
 * Fixed build constants for the caipu module: a release build with debug off, no flavor, and its
 * version code and name.
 */
package com.zaltavia.module_caipu;

public final class CaipuBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_caipu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean IS_LIBRARY = false;
}
