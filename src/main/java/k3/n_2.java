package k3;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks under their shortened names; an instance is also the graph's module for
 * values built from the application context and the network client.
 */
public final class n_2 {
  public static void e(Object value) {
    Intrinsics.checkNotNull(value);
  }

  public static void f(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void g(Object value, String paramName) {
    Intrinsics.checkNotNullParameter(value, paramName);
  }

  public static void w(String propertyName) {
    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
  }
}
