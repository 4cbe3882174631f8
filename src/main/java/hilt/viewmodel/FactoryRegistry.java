/*
 * Supplies Hilt's view model factory to activities and fragments: each entry point gets an
 * InternalFactory from serviceConfig and returns the factory it built.
 */
package hilt.viewmodel;

import android.app.Application;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Set;

public final class FactoryRegistry {
  /**
   * This class is only a namespace and is never instantiated.
   */
  private FactoryRegistry() {
  }

  /**
   * The view model keys an activity or fragment may create and the builder of their component.
   */
  public static final class InternalFactory {
    public final Application application;

    public final DefaultViewModelFactories.InternalFactoryFactory factory;

    public InternalFactory(Application application, Set<String> keySet, ViewModelComponentBuilder builder) {
      this.application = application;
      // The factory is built once here from the application, the key set and the builder, and the
      // same one is returned on every lookup.
      this.factory = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keySet, builder);
    }
  }

  public interface ActivityEntry extends DefaultViewModelFactories.ActivityEntryPoint {
    InternalFactory serviceConfig();

    @Override
    default DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return serviceConfig().factory;
    }
  }

  public interface FragmentEntry extends DefaultViewModelFactories.FragmentEntryPoint {
    InternalFactory serviceConfig();

    @Override
    default DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return serviceConfig().factory;
    }
  }
}
