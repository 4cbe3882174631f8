/*
 * Calls a method by name through reflection and makes it accessible first. A static method gets
 * (target, value) and an instance method is called on target with value. Failures thrown inside
 * come back unwrapped: runtime exceptions and errors as they are, checked ones inside
 * IllegalStateException. NoSuchMethodError is thrown when no method has the name.
 */
package app.observers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Runs an observer body that a served library keeps private: a static lambda taking (owner, value),
 * or an instance method of the owner taking value.
 */
public final class PrivateLambdas {

    private PrivateLambdas() {
    }

    public static void call(Class<?> owner, String name, Object target, Object value) {
        // Matches by name only. The first match is invoked and the loop ends, so with overloads
        // the one chosen depends on reflection order.
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            method.setAccessible(true);
            try {
                if (Modifier.isStatic(method.getModifiers())) {
                    method.invoke(null, target, value);
                } else {
                    method.invoke(target, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // The exception thrown by the invoked body itself is the one passed on.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
            return;
        }
        throw new NoSuchMethodError(owner.getName() + "." + name);
    }
}
