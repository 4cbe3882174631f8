package app.modules;

/**
 * The graph's module for the app-wide stores and trackers that live as single objects.
 */
public final class ConfigModule {
}
