package app.di;

import android.app.Application;

import com.app.tgtg.MainApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import hilt.components.ComponentManagerHolder;

/**
 * Application base that creates the root component through the component manager and injects
 * itself at startup.
 */
public abstract class BaseApplication extends Application implements ComponentManagerHolder {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() { });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).inject((MainApplication) this);
    super.onCreate();
  }
}
