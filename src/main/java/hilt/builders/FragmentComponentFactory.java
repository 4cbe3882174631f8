/*
 * Fragment component builder type, exposed under this package's name.
 */
package hilt.builders;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public interface FragmentComponentFactory extends FragmentComponentBuilder {
}
