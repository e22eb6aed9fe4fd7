/*
 * Holds the application's permission group name and its two custom permission strings as
 * constants, each built from the package name.
 */
package com.bm.main.ftl;

/** Permissions and permission group used by the application. */
public final class Manifest {
  public static final class permission_group {
    public static final String ftl = "com.bm.main.ftl";
  }
  public static final class permission {
    public static final String C2D_MESSAGE="com.bm.main.ftl.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.bm.main.ftl.permission.MAPS_RECEIVE";
  };
}
