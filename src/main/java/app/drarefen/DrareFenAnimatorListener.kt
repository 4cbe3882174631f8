/*
 * Receives the finished animator. It first detaches the shared callbacks so they stop firing, then
 * posts a deferred action to the prompt view so it runs after this callback returns.
 */
package app.drarefen

import android.animation.Animator
import app.callbacks.DeferredUiAction
import app.util.AnimatorCallbacks
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import io.reactivex.functions.Consumer

/**
 * Runs once the phone input has grown in: focuses the number field and opens the keyboard.
 */
class DrareFenAnimatorListener(
    private val view: PhonePromptView,
    private val callbacks: AnimatorCallbacks,
) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        animator.removeListener(callbacks)
        view.post(DeferredUiAction(view, 9))
    }
}
