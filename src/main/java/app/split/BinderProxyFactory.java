/*
 * Turns a raw IBinder into a proxy object through BinderProxies.createProxy. The two shared
 * instances differ only in the variant field, and asInterface sends every variant to the same
 * default branch.
 */
package app.split;

import android.os.IBinder;

import internal.BinderFactory;
import internal.BinderProxies;

public final class BinderProxyFactory implements BinderFactory {
  public static final BinderFactory defaultInstance = new BinderProxyFactory();
  public static final BinderFactory nullInstance = new BinderProxyFactory(null);

  public final int variant;

  @Override
  public final Object asInterface(final IBinder binder) {
    switch (variant) {
      default:
        return BinderProxies.createProxy(binder);
    }
  }

  public BinderProxyFactory() {
    variant = 0;
  }
  public BinderProxyFactory(byte[] marker) {
    variant = 1;
  }
}
