/*
 * Wraps an InstanceProvider so that its instance is created once. Double-checked locking makes
 * concurrent first calls share one result.
 */
package inject.internal;

import inject.InstanceProvider;

/**
 * Creates the instance on the first get() and returns that same instance afterwards.
 */
public final class CachingProvider<T> implements InstanceProvider<T> {
  public static final Object UNINITIALIZED = new Object();

  private volatile InstanceProvider<T> provider;

  private volatile Object instance = UNINITIALIZED;

  public CachingProvider(InstanceProvider<T> provider) {
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        // Checked again under the lock, because another thread may have filled the instance while
        // this one waited.
        if (result == UNINITIALIZED) {
          result = provider.get();
          instance = result;
          // Drops the delegate after its single use.
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
