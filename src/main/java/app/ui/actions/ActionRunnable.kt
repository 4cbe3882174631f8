package app.ui.actions

import android.animation.Animator
import app.discover3.WelroVikView
import io.reactivex.functions.Consumer

/**
 * Runs when the shareable card's container has faded back in: the card, shrunk to 95 % when it
 * was tapped, returns to full size.
 */
class ActionRunnable(private val owner: Any, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        val card = owner as WelroVikView
        card.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    }
}
