package pool;

/**
 * An object that a pool hands out and takes back for reuse.
 */
public interface Poolable {
}
