package hilt.retained;

import dagger.hilt.android.components.ActivityRetainedComponent;

/**
 * The component kept across configuration changes of one activity.
 */
public interface RetainedComponent extends ActivityRetainedComponent {
}
