package hilt.components;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Marks a class of the app's graph as a component, so Hilt's entry-point lookups accept it.
 */
public interface ComponentMarker extends GeneratedComponent {
}
