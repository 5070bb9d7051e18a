package com.evdevex.weiyi;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
