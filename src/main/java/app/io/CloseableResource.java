/*
 * Marker type that adds no methods to those of Closeable.
 */
package app.io;

import java.io.Closeable;

public interface CloseableResource extends Closeable {
}
