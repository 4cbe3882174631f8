/*
 * Has only a private constructor, so no code outside the class can create one.
 */
package app.di;

/**
 * Marker passed to the graph's component and builder constructors; it carries nothing.
 */
public final class AppModule {
  private AppModule() {
  }
}
