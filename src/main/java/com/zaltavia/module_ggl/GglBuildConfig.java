package com.zaltavia.module_ggl;

/**
 * Build constants for the ggl module; the debug and log flags are false in this release build.
 */
public final class GglBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_ggl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean ENABLE_LOG = false;
}
