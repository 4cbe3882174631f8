/*
 * One method takes a message and a throwable; the implementation decides where they go.
 */
package app.logging;

/**
 * Where warnings about animation files are written.
 */
public interface LogSink {
    void warning(String message, Throwable cause);
}
