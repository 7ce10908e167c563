package com.zaltavia.module_earn_health;

/**
 * Build constants for the earn-health module; DEBUG and ENABLE_LOG are false in this release
 * build.
 */
public final class EarnHealthBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_earn_health";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean ENABLE_LOG = false;
}
