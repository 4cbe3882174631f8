/*
 * Captures a throwable as plain data: its localized message, its class name, and its stack trace
 * as produced by the given converter. The cause is captured the same way, recursively, so the
 * cause chain becomes nested instances that end in a null cause. The four-argument constructor
 * takes the values ready-made instead, with message first.
 */
package app.animation.values;

import crash.StackTraceConverter;

public class ItemPriceBinding {

    public final Object cause;
    public final Object className;
    public final Object message;
    public final Object stackTrace;

    public ItemPriceBinding(
            Object message,
            Object className,
            Object stackTrace,
            Object cause) {
        this.className = className;
        this.message = message;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public ItemPriceBinding(Throwable throwable, StackTraceConverter stackTraceConverter) {
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = stackTraceConverter.convert(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        this.cause = cause != null ? new ItemPriceBinding(cause, stackTraceConverter) : null;
    }

}
