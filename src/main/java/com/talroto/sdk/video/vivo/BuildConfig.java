package com.talroto.sdk.video.vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.talroto.sdk.video.vivo";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 25011611;

  public static final String VERSION_NAME = "1.1.0";
}
