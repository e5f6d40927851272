package com.soldalin.camera.trend.beautiful;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.soldalin.camera.trend.beautiful";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "xxl";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.3";
}
