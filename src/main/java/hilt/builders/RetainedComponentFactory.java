/*
 * Retained activity component builder type, exposed under this package's name.
 */
package hilt.builders;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

public interface RetainedComponentFactory extends ActivityRetainedComponentBuilder {
}
