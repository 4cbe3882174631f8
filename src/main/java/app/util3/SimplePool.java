/*
 * Fixed-size object pool that returns the most recently released instance first. Instances sit in
 * an array, and only its first size slots are filled.
 */
package app.util3;

import androidx.core.util.Pools.Pool;

public class SimplePool<T> implements Pool<T> {
    public final Object[] pool;
    public int size;

    public SimplePool(int maxPoolSize) {
        // A zero or negative size is rejected, so the array always has at least one slot.
        if (maxPoolSize > 0) {
            this.pool = new Object[maxPoolSize];
        } else {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
    }

    @Override
    public boolean release(T instance) {
        boolean inPool = false;
        int index = 0;

        int currentSize;
        while(true) {
            currentSize = this.size;
            if (index >= currentSize) {
                break;
            }

            // Duplicates are found by identity, not equals, and only among the filled slots.
            if (this.pool[index] == instance) {
                inPool = true;
                break;
            }

            ++index;
        }

        if (inPool) {
            throw new IllegalStateException("Already in the pool!");
        } else {
            boolean released = false;
            Object[] items = this.pool;
            // When the pool is full the instance is dropped and false returned. With size 2, after
            // releasing a and b, releasing c returns false.
            if (currentSize < items.length) {
                items[currentSize] = instance;
                this.size = currentSize + 1;
                released = true;
            }

            return released;
        }
    }

    @Override
    public T acquire() {
        int currentSize = this.size;
        if (currentSize > 0) {
            int lastIndex = currentSize - 1;
            Object[] items = this.pool;
            Object item = items[lastIndex];
            // Clearing the slot drops the pool's reference to the returned object. An empty pool
            // returns null.
            items[lastIndex] = null;
            this.size = currentSize - 1;
            return (T)item;
        } else {
            return null;
        }
    }
}
