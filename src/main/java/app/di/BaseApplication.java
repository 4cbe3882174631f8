/*
 * Creates the application-wide AppComponent through Hilt's ApplicationComponentManager, with a
 * context module on this application, a ConfigModule and two new n_2 instances. It injects the
 * application before the platform's onCreate work runs.
 */
package app.di;

import android.app.Application;

import com.app.tgtg.MainApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import app.modules.ConfigModule;
import hilt.modules.AppContextModule;
import k3.n_2;

import hilt.components.ComponentManagerHolder;

public abstract class BaseApplication extends Application implements ComponentManagerHolder {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          return new AppComponent(new AppContextModule(BaseApplication.this), new n_2(), new ConfigModule(), new n_2(), null);
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).inject((MainApplication) this);
    // Injection happens first, so anything inject sets is ready when the superclass onCreate runs.
    super.onCreate();
  }
}
