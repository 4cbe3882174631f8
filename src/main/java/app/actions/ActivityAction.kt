/*
 * Passed where an Animator callback is needed; the target is cast to the screen that the kind
 * expects.
 */
package app.actions

import android.animation.Animator
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import io.reactivex.functions.Consumer

/** An animation's end step on a screen; [kind] selects what runs on [target]. */
class ActivityAction(private val target: Any, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        // Other kinds do nothing.
        when (kind) {
            // The faded-out redeemer gives up its place.
            8 -> (target as OrderActivity).findViewById<View>(R.id.orderRedeemer).visibility = View.GONE
        }
    }
}
