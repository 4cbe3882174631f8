/*
 * An immutable pair of a flag name and its fallback value. The constructor is package-private, so
 * only this package creates keys.
 */
package app.measurement;

/**
 * A named measurement flag and the value it has when nothing overrides it.
 */
public final class ConfigKey<T> {

  public final String name;
  public final T defaultValue;

  ConfigKey(String name, T defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }
}
