/*
 * Activity component builder type, exposed under this package's name.
 */
package hilt.builders;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public interface ActivityComponentFactory extends ActivityComponentBuilder {
}
