/*
 * Posted task that casts its target and argument according to kind. Every kind other than 1 takes
 * the row-removal path.
 */
package app.tasks3

import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.discover.carousel.StoreCarouselAdapter
import app.discover3.TriviaCardView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * Kind 1 plays an animation on the order screen's bottom sheet; kind 2 takes a trivia card's row
 * out of its carousel.
 */
class DispatchRunnable(private val target: Any, private val argument: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // If the target or argument has the wrong type for the kind, a ClassCastException is
            // thrown when the task runs.
            1 -> (target as OrderActivity).findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
                .startAnimation(argument as Animation)
            else -> {
                val adapter = argument as StoreCarouselAdapter
                val position = adapter.indexOfRow((target as TriviaCardView).bucket)
                // -1 means the bucket's row is no longer in the adapter, so nothing is removed.
                if (position != -1) {
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                // Notified with true whether or not a row was removed; skipped when no callback is
                // set.
                adapter.onRowRemoved?.accept(true)
            }
        }
    }
}
