/*
 * bind finds each view of a card by id and passes them in constructor order; the constructor
 * itself is public, so callers may also supply the views directly.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

/**
 * Views of one collection-time card (recommendation_selector_collection_time_item).
 */
class TimeCardBinding(
    val root: View,
    val card: CardView,
    val constraint: ConstraintLayout,
    val orangeSliceSun: ImageView,
    val checked: ImageView,
    val title: TextView,
    val tvTime: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(root: View) = TimeCardBinding(
            root,
            root.findViewById(R.id.card),
            root.findViewById(R.id.constraint),
            root.findViewById(R.id.orangeSliceSun),
            root.findViewById(R.id.checked),
            root.findViewById(R.id.title),
            root.findViewById(R.id.tvTime),
        )
    }
}
