/*
 * Runs as a posted task: swaps in the active heart background, then scales the view up over 150 ms
 * and, once that ends, back to 1 over another 150 ms.
 */
package rating

import android.view.View
import com.app.tgtg.R

/**
 * Marks the favourite icon active with a short pop: scaled up to [scale], then back.
 */
class ScaleUpRunnable(private val scale: Float, private val view: View) : Runnable {
    override fun run() {
        view.setBackgroundResource(R.drawable.ic_heart_white_active)
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
        }.start()
    }
}
