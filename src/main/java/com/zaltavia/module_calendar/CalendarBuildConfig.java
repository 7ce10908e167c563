package com.zaltavia.module_calendar;

/**
 * Build constants for this module, all fixed at build time; DEBUG and ENABLE_LOG are false here,
 * so code guarded by them is compiled out.
 */
public final class CalendarBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavia.module_calendar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4003;
  public static final String VERSION_NAME = "4.0.0.3";
  public static final boolean ENABLE_LOG = false;
}
