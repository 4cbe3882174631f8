package app.factory;

/**
 * Configuration handed to a factory's constructor; the factories here need none of it.
 */
public final class FactoryConfig {
}
