/*
 * Creates Jetpack Startup initializers on demand, each one only once, creating its dependencies
 * depth first before calling its own create method. Results are cached in initializedComponents,
 * and the set passed through the recursion tracks the chain currently being built so that a cycle
 * can be detected. All of this work runs under one static lock.
 */
package app.startup;

import android.content.Context;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.startup.Initializer;
import androidx.tracing.Trace;

public final class StartupRegistry {

    /**
     * Guards initializedComponents, a plain HashMap. Because Java monitors are reentrant, the
     * recursive calls for dependencies take the lock again on the same thread without deadlocking.
     */
    public static final Object LOCK = new Object();
    public static volatile StartupRegistry INSTANCE;
    public final Context context;
    public final Set<Class<? extends Initializer<?>>> componentClasses;
    public final Map<Class<?>, Object> initializedComponents;

    public StartupRegistry(Context context) {
        // Holding the application context keeps a long-lived registry from retaining an Activity.
        this.context = context.getApplicationContext();

        componentClasses = new HashSet<>();
        initializedComponents = new HashMap<>();
    }

    public <T> T initialize(Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
        synchronized (LOCK) {
            boolean traceEnabled = Trace.isEnabled();
            try {
                if (traceEnabled) {
                    android.os.Trace.beginSection(component.getSimpleName());
                }

                // A component already on the current chain means a cycle. If A depends on B and B
                // depends on A, initialize(A) adds A, recurses into B and adds B, then reaches A
                // again and throws here; the outer call's catch wraps that exception in a
                // StartupException.
                if (initializing.contains(component)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                    throw new IllegalStateException(message);
                }

                Object result;
                if (!initializedComponents.containsKey(component)) {
                    // The component is marked as in progress before its dependencies run, which is
                    // what lets the cycle check above find it.
                    initializing.add(component);
                    try {
                        Object instance = component.getDeclaredConstructor().newInstance();
                        Initializer<?> initializer = (Initializer<?>) instance;
                        List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<? extends Initializer<?>> dependency : dependencies) {
                                if (!initializedComponents.containsKey(dependency)) {
                                    initialize(dependency, initializing);
                                }
                            }
                        }
                        result = initializer.create(context);
                        // The component is removed from the in-progress set once it is created, so
                        // a later request sharing this set is answered from the cache instead of
                        // failing the cycle check.
                        initializing.remove(component);
                        // Cache the result.
                        initializedComponents.put(component, result);
                    } catch (Throwable throwable) {
                        // Any failure, including a StartupException thrown by a dependency, is
                        // wrapped again, so a failure deep in the chain surfaces as nested
                        // StartupExceptions.
                        throw new StartupException(throwable);
                    }
                } else {
                    result = initializedComponents.get(component);
                }
                //noinspection unchecked
                return (T) result;
            } finally {
                android.os.Trace.endSection();
            }
        }
    }

}
