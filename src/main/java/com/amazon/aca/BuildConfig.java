package com.amazon.aca;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.amazon.aca";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fos5";
  public static final int VERSION_CODE = 32780010;
  public static final String VERSION_NAME = "ACAFireTVAndroidClient-2019.3.0-1.1.1451.0-32780010";
  public static final String userId = null;
}
