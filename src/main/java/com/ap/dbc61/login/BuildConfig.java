package com.ap.dbc61.login;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ap.dbc61.login";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  public static final boolean isPigLogin = true;
  public static final String DBCLOGINSEARVICEPOPT = "https://service.app-portal.example/";
  public static final String DBCLOGINSEARVICEH5POPT = "https://www.app-portal.example/";
  public static final String ENVIRONMENT = "release";
}
