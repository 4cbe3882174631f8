/*
 * Provider whose constructor overload selects what get() builds: a single-thread executor on the
 * default or background thread factory, an IdealObserver, or a UserAbortedState. Each get() call
 * creates a new object, so a caller that needs one shared instance must wrap the provider itself.
 */
package app.split;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import internal.Provider;

public final class ServiceProvider implements Provider {
  public final int value;

  @Override
  public final Object get() {
    switch (this.value) {
      case 0:
        ExecutorService service = Executors.newSingleThreadExecutor(ThreadFactories.defaultFactory);
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
      case 1:
        ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.backgroundFactory);
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        return executor;
      case 2:
        return new IdealObserver();
      default:
        return new UserAbortedState();
    }
  }

  public ServiceProvider() {
    this.value = 0;
  }

  /**
   * The array argument is never read. Only its type picks the variant: none gives 0, byte[] gives
   * 1, char[] gives 2 and short[] gives 3.
   */
  public ServiceProvider(char[] notUsed) {
    this.value = 2;
  }

  public ServiceProvider(byte[] notUsed) {
    this.value = 1;
  }

  public ServiceProvider(short[] notUsed) {
    this.value = 3;
  }
}
