package com.elrador.mrsuper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elrador.mrsuper";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12600;
  public static final String VERSION_NAME = "1.26";
}
