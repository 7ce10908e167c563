package com.zaltavia.module_e_commerce;

/**
 * Build constants for the e-commerce module; DEBUG and ENABLE_LOG are both false, so guarded code
 * is dropped.
 */
public final class ECommerceBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_e_commerce";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean ENABLE_LOG = false;
}
