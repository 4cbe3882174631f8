/*
 * Adapts Transition.TransitionListener events to optional RxJava Consumer callbacks, one per
 * event. Each listener method forwards the transition to its callback when one is set and does
 * nothing otherwise. The properties are read when the event fires, so a callback can be swapped at
 * any time.
 */
package app.util

import android.transition.Transition
import io.reactivex.functions.Consumer

// The constructor arguments are not stored; the callbacks are set through the properties.
class TransitionCallbacks(
    startCallback: Consumer<Transition?>? = null,
    endCallback: Consumer<Transition?>? = null,
    pauseCallback: Consumer<Transition?>? = null,
    resumeCallback: Consumer<Transition?>? = null,
    cancelCallback: Consumer<Transition?>? = null
) : Transition.TransitionListener {
    /**
     * These take a non-null Transition, while the constructor parameters are typed as taking a
     * nullable one.
     */
    var startCallback: Consumer<Transition>? = null
    var endCallback: Consumer<Transition>? = null
    var pauseCallback: Consumer<Transition>? = null
    var resumeCallback: Consumer<Transition>? = null
    var cancelCallback: Consumer<Transition>? = null

    override fun onTransitionStart(transition: Transition) {
        // Consumer.accept may throw a checked exception, which Kotlin lets escape into the
        // transition framework.
        if (startCallback != null) startCallback!!.accept(transition)
    }

    override fun onTransitionEnd(transition: Transition) {
        if (endCallback != null) endCallback!!.accept(transition)
    }

    override fun onTransitionCancel(transition: Transition) {
        if (cancelCallback != null) cancelCallback!!.accept(transition)
    }

    override fun onTransitionPause(transition: Transition) {
        if (pauseCallback != null) pauseCallback!!.accept(transition)
    }

    override fun onTransitionResume(transition: Transition) {
        if (resumeCallback != null) resumeCallback!!.accept(transition)
    }
}
