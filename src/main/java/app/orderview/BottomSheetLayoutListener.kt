/*
 * Runs once after the next layout pass. It expands the order activity's bottom sheet to fit the
 * collection confirmed layout, then starts that layout's confirmation animation 300 ms later.
 */
package app.orderview

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class BottomSheetLayoutListener(val view: View, val activity: OrderActivity,
                                val layout: LinearLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregister first so later layout passes do not replay the expansion.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val collapsed = activity.bottomsheetBehavior.peekHeight
        // The layout's height is only measured after layout, which is why this runs here.
        val expanded = activity.lastBottomInset + layout.collectionConfirmedLayout.height
        activity.animateBottomSheet(collapsed, expanded)
        Handler().postDelayed(CollectionConfirmedAnimator(layout), conf_pickup_collection_delay_ms)
    }

    private val LinearLayout.collectionConfirmedLayout: LinearLayout
        get() = findViewById(R.id.collectionConfirmedLayout)

    companion object {
        private const val conf_pickup_collection_delay_ms = 300L
    }
}
