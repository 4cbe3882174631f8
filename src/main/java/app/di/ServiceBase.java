/*
 * Joins the retained-component marker with Hilt's entry points for the activity-component builder
 * and the retained lifecycle.
 */
package app.di;

import hilt.components.ComponentMarker;
import hilt.retained.RetainedComponent;

public abstract class ServiceBase implements
    RetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ComponentMarker {
}
