/*
 * Callers receive an untyped Object and must cast it to the type of the flag they read.
 */
package app.measurement;

/**
 * Supplies a flag value each time it is asked.
 */
public interface ValueSupplier {
  Object getValue();
}
