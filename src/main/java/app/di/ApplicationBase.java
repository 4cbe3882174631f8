/*
 * Joins the application injector with Hilt's entry point for building activity-retained
 * components.
 */
package app.di;

import hilt.components.ComponentMarker;

public abstract class ApplicationBase implements AppInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ComponentMarker {
}
