/*
 * Supplies the application context and the user data manager to the dependency graph from their
 * modules.
 */
package app.providers;

import android.content.Context;

import java.util.Objects;

import app.data.local.UserDataManager;
import app.modules.ConfigModule;
import hilt.modules.AppContextModule;

/**
 * Provides what the graph's modules hold.
 */
public final class ContextProviders {
  private ContextProviders() {
  }

  public static Context provideContext(AppContextModule module) {
    // Throws a NullPointerException with this message when the module holds no context.
    return Objects.requireNonNull(module.applicationContext,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserDataManager provideUserDataManager(ConfigModule module) {
    // The module is only checked for null; the result is always the same singleton.
    Objects.requireNonNull(module);
    return UserDataManager.INSTANCE;
  }
}
