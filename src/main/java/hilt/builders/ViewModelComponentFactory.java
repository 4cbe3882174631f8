/*
 * View model component builder type, exposed under this package's name.
 */
package hilt.builders;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public interface ViewModelComponentFactory extends ViewModelComponentBuilder {
}
