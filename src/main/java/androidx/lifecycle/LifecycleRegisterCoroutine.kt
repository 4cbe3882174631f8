/*
 * Registers a lifecycle scope as observer of its lifecycle when the state is at least INITIALIZED;
 * otherwise cancels the given scope's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun LifecycleCoroutineScopeImpl.registerCoroutine(scope: CoroutineScope) {
    if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycle.addObserver(this)
    } else {
        scope.coroutineContext.cancel()
    }
}
