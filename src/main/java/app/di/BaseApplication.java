package app.di;

import android.app.Application;

import com.app.tgtg.MainApplication;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import hilt.components.ComponentManagerHolder;

/**
 * Application base that creates the root component through the component manager and injects
 * itself at startup.
 */
public abstract class BaseApplication extends Application implements ComponentManagerHolder {
  public final d_2 componentManager = new d_2(
      new e_2() { });

  @Override
  public final Object generatedComponent() {
    return componentManager.i();
  }

  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).inject((MainApplication) this);
    super.onCreate();
  }
}
