/*
 * Holds the app's C2D_MESSAGE permission name.
 */
package com.pellatra.pondytalks;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pellatra.pondytalks.permission.C2D_MESSAGE";
  }
}
