package com.elvoria.tv;

/** Build configuration for the application. */
public final class BuildConfig {
  /** The application ID. */
  public static final String APPLICATION_ID = "com.elvoria.tv";

  /** The build type identifier. */
  public static final String BUILD_TYPE = "release";

  /** Indicates whether the app is running in debug mode. */
  public static final boolean DEBUG = false;

  /** The version code of the application. */
  public static final int VERSION_CODE = 14;

  /** The version name of the application. */
  public static final String VERSION_NAME = "1.4";
}
