/*
 * Animator consumer, usable for example as AnimatorCallbacks.onEnd. Kind 3 requires target to be a
 * DiscoverFragment; every other kind does nothing.
 */
package app.ui.actions

import android.animation.Animator
import app.discover3.DiscoverFragment
import io.reactivex.functions.Consumer

/** Animation end action chosen by kind; kind 3 asks the would-buy-again question once the rating card has grown. */
class ViewClickAction(val target: Any, val kind: Int) : Consumer<Animator> {

    override fun accept(animator: Animator) {
        when (kind) {
            3 -> (target as DiscoverFragment).showWouldBuyAgainButtons()
        }
    }
}
