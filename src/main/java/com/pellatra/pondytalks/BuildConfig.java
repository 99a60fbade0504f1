package com.pellatra.pondytalks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
