/*
 * Entrance animation: each view starts invisible 16 dp lower, then rises while fading in over 250
 * ms.
 */
package anim

import android.view.View
import app.util.DimensionUtils

/**
 * Fades the views in from slightly below, one after another in list order.
 */
fun animateViewsIn(views: List<View>) {
    // Each view waits 50 ms longer than the one before: index 3 starts at 150 ms and ends at 400
    // ms.
    views.forEachIndexed { index, view ->
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.translationY = DimensionUtils.dpToPx(16).toFloat()
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setStartDelay(index * 50L)
            .setDuration(250L)
            .start()
    }
}
