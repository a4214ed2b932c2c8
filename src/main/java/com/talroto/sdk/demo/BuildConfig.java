package com.talroto.sdk.demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.test.youyou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demo";
  public static final int VERSION_CODE = 25011611;
  public static final String VERSION_NAME = "1.1.0";
  public static final String myAppKey = "YOUR_APP_KEY";
}
