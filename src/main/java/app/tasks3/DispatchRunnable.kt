package app.tasks3

import android.view.View
import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.discover.carousel.StoreCarouselAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/** A posted step; [kind] selects what runs on [target] with [argument]. */
class DispatchRunnable(private val target: Any, private val argument: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Plays the given animation on the order's bottom sheet.
            1 -> (target as OrderActivity).findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
                .startAnimation(argument as Animation)
            // A carousel card takes itself out of the carousel and reports the removal.
            else -> {
                val card = target as View
                val adapter = argument as StoreCarouselAdapter
                val position = (card.parent as? RecyclerView)?.getChildAdapterPosition(card) ?: RecyclerView.NO_POSITION
                if (position != RecyclerView.NO_POSITION) {
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                adapter.onRowRemoved?.accept(true)
            }
        }
    }
}
