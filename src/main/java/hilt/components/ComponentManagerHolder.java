package hilt.components;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Implemented by the application; generatedComponent() hands out the root component.
 */
public interface ComponentManagerHolder extends GeneratedComponentManager<Object> {
}
