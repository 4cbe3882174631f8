/*
 * Discover row view that shows either sold-out or almost-sold-out texts and animates a progress
 * bar up from a fixed start value. The init block inflates the layout and sets the bar to the
 * default offset. setDiscoverRow then stores the row, picks texts from its soldOut flag and starts
 * a delayed animator whose frames go to ValueAnimatorListener.
 */
package app.discover3

import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.rows.AlmostSoldOutRow
import app.discover.rows.DiscoverRow
import app.order.reminder.ValueAnimatorListener
import com.app.tgtg.R

class AlmostBranoLin(context: Context) : DiscoverRowView(context, null, 0) {
    var row: DiscoverRow? = null

    init {
        inflate(context, R.layout.discover_almost_sold_out_view, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Using the same value the animator starts from means the bar does not jump when the
        // delayed animation begins.
        findViewById<ProgressBar>(R.id.pbXratio).progress = ALMOST_SOUL_OUT_X_RATIO_DEFAULT_OFFSET
    }

    public override fun setDiscoverRow(discoverRow: DiscoverRow) {
        row = discoverRow
        // Only an AlmostSoldOutRow may be passed; any other row type makes this cast throw.
        val soldOut = (row as AlmostSoldOutRow).soldOut
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.setText(if (soldOut) R.string.discover_sold_out_title else R.string.discover_almost_sold_out_title)
        val tvDescription: TextView = findViewById(R.id.tvDescription)
        tvDescription.setText(if (soldOut) R.string.discover_sold_out_description else R.string.discover_almost_sold_out_description)

        // Animates the ratio bar from its default offset to the sold-out level
        val animator: ValueAnimator = ValueAnimator.ofInt(ALMOST_SOUL_OUT_X_RATIO_DEFAULT_OFFSET, if (soldOut) 100 else 85)
        // Each frame's Int value is handed to ValueAnimatorListener together with this view and
        // type 1.
        animator.addUpdateListener(ValueAnimatorListener(this, 1))
        // With a 300 ms delay and 800 ms duration, the bar reaches 100 (sold out) or 85 about 1.1
        // s after binding; each rebind starts a new animator.
        animator.startDelay = 300
        animator.duration = 800
        animator.start()
    }

    companion object {
        const val ALMOST_SOUL_OUT_X_RATIO_DEFAULT_OFFSET = 50
    }
}
