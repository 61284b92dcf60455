package com.zenlatro.xfhc.cc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zenlatro.xfhc.cc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "C27191298";
  public static final int VERSION_CODE = 20231202;
  public static final String VERSION_NAME = "1.1.0";
}
