package app.di;

import hilt.components.ComponentMarker;
import hilt.retained.RetainedComponent;

/**
 * Retained component contract. It combines the retained component marker and manager interfaces.
 */
public abstract class ServiceBase implements
    RetainedComponent,
    dagger.hilt.android.internal.managers.a.a_2,
    dagger.hilt.android.internal.managers.c_2.c_3,
    ComponentMarker {
}
