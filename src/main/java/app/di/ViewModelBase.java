/*
 * Marks the ViewModel component as a ViewModel map entry and as Hilt's ViewModelComponent.
 */
package app.di;

import hilt.components.ComponentMarker;
import hilt.viewmodel.ViewModelMaps;

public abstract class ViewModelBase implements ViewModelMaps.Entry, dagger.hilt.android.components.ViewModelComponent, ComponentMarker {
}
