/*
 * Maps one stack-trace array to another; implementations decide what changes.
 */
package crash;

/**
 * Turns a throwable's stack trace into the form that is stored with it.
 */
public interface StackTraceConverter {
    StackTraceElement[] convert(StackTraceElement[] stackTrace);
}
