package com.garbebex.sharkeyII;

/**
 * 编译配置
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.eeepay.brcb.act.sharkey";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aliyunRelease";
  public static final int BUILD_NUMBER = 1000000;
  public static final String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 1;
}
