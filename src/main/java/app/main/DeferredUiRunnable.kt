/*
 * Runs one of three deferred UI actions chosen by index, casting feature and initialState to the
 * types that index expects. Index 0 shows a popup centred over a view's activity content, 1 starts
 * a bottom-sheet animation on an order screen and records the sheet height, and 2 removes a
 * recommendation-preferences row from a discover adapter. A target of the wrong type fails at the
 * cast with ClassCastException, and an index outside 0 to 2 does nothing.
 */
package app.main

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import app.discover3.DiscoverAdapter
import app.discover3.DiscoverRowView
import app.discover3.RecommendationPreferencesView
import m5.UserSession
import app.util.DimensionUtils

class DeferredUiRunnable(private val feature: Any, private val initialState: Any, private val index: Int) : Runnable {

    override fun run() {
        // Each index selects one deferred UI action on the given pair of targets.
        when (index) {
            0 -> {
                val mainView = feature as MainView2
                val tempTooltip = initialState as PopupWindow
                // The popup is not shown at all while the host activity is finishing.
                if (!(mainView.context as Activity).isFinishing) {
                    tempTooltip.showAtLocation(
                        (mainView.context as Activity).findViewById<View>(android.R.id.content),
                        Gravity.CENTER,
                        0,
                        0
                    )
                    // The adjustment runs only after showAtLocation, so it acts on a popup that is
                    // already displayed.
                    DimensionUtils.adjustPopup(tempTooltip)
                }
            }
            1 -> {
                val activity = feature as OrderActivity
                val translateToClosed = initialState as TranslateAnimation
                activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
                    .startAnimation(translateToClosed)
                // The height is read right after the animation starts, so it reflects the sheet's
                // current layout rather than its animated end position.
                activity.lastTopInset =
                    activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height
            }
            2 -> {
                val discoverAdapter = feature as DiscoverAdapter
                val preferencesView = initialState as DiscoverRowView
                // The cast means this case works only when the row is a
                // RecommendationPreferencesView; indexOfType returning -1 means no row of that
                // bucket is present.
                val pos = discoverAdapter.indexOfType((preferencesView as RecommendationPreferencesView).bucket)
                if (pos != -1) {
                    // The item is taken out of the backing list before notifyItemRemoved, so the
                    // adapter's count already matches when the list is told of the removal.
                    discoverAdapter.items.removeAt(pos)
                    discoverAdapter.notifyItemRemoved(pos)
                    // lastUpdated is reset only when a row was actually removed.
                    UserSession.lastUpdated = 0L
                }
            }
        }
    }
}
