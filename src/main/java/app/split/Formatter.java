package app.split;

/**
 * Marks a class that turns values into display text.
 */
public interface Formatter {
}
