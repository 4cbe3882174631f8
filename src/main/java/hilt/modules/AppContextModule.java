/*
 * Carries one application context, fixed at construction; the graph reads it from the public
 * field.
 */
package hilt.modules;

import android.content.Context;

/**
 * Holds the application context that the graph hands to the classes it builds.
 */
public final class AppContextModule {
  public final Context applicationContext;

  public AppContextModule(Context applicationContext) {
    this.applicationContext = applicationContext;
  }
}
