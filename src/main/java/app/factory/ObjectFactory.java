/*
 * One-method factory whose get returns Object, so callers cast the result.
 */
package app.factory;

/**
 * Makes a new object on each call.
 */
public interface ObjectFactory {
  Object get();
}
