/*
 * Static warning entry points that forward to the shared sink. That sink is cast to LogOnceLogger,
 * so a message already logged is dropped.
 */
package app.util2;

import app.logging.LogSink;

public class Logger {
    public static LogSink logger = new LogOnceLogger();

    public static void warn(String str) {
        ((LogOnceLogger) logger).warning(str, null);
    }

    public static void warn(String str, Throwable th2) {
        ((LogOnceLogger) logger).warning(str, th2);
    }
}
