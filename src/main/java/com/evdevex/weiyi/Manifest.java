/*
 * Holds two permission names as string constants, so code can refer to them by name.
 */
package com.evdevex.weiyi;

/** Permissions Manifest */
public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE="com.evdevex.weiyi.permission.JPUSH_MESSAGE";
  }
}
