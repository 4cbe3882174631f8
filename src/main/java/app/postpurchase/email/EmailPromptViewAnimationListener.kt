/*
 * Runs when the email prompt's grow animation ends. It detaches its callbacks from the animator
 * and posts the follow-up action to the view.
 */
package app.postpurchase.email

import android.animation.Animator
import app.main.ViewActionRunnable
import app.util.AnimatorCallbacks
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import io.reactivex.functions.Consumer

/**
 * Runs once the email field has grown in: focuses it and opens the keyboard.
 */
class EmailPromptViewAnimationListener(
    private val view: EmailPromptView,
    private val callbacks: AnimatorCallbacks,
) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        // Once detached, the callbacks no longer fire on later runs of this animator.
        animator.removeListener(callbacks)
        // Posting defers the action to the view's next message-queue pass, after the animation-end
        // handling has returned.
        view.post(ViewActionRunnable(view, 5))
    }
}
