/*
 * Gives Hilt's view model factory the component's view model providers, keyed by class name, as
 * the Provider map that the factory reads.
 */
package hilt.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import inject.InstanceProvider;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelMaps {
  private ViewModelMaps() {
  }

  /**
   * Implemented by the view model component: the providers of each view model, by class name.
   */
  public interface Entry extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    Map<String, InstanceProvider<ViewModel>> viewModelFactoryMap();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    default Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Each InstanceProvider extends Provider, so this raw cast changes only the static type of
      // the map.
      return (Map) viewModelFactoryMap();
    }
  }
}
