/*
 * Immutable: locked is set once in the constructor and is public for direct reads.
 */
package sync;

/**
 * Lock state holding the marker or owner that locked it.
 */
public final class LockAction {
    public final Object locked;

    public LockAction(Object locked) {
        this.locked = locked;
    }
}
