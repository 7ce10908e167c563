package com.zaltavia.module_db;

/**
 * Build constants for the db module; all debug and log switches are false in this release build.
 */
public final class DbBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_db";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean ENABLE_LOG = false;
  public static final boolean ENABLE_DEBUG_TOOLS = false;
}
