/*
 * A Provider type that the view model maps and CachingProvider share.
 */
package inject;

import javax.inject.Provider;

/**
 * Supplies an instance of T on each get().
 */
public interface InstanceProvider<T> extends Provider<T> {
  @Override
  T get();
}
