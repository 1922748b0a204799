/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.ap.dbc.pork.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ap.dbc.pork.app.permission.JPUSH_MESSAGE";
  }
}
