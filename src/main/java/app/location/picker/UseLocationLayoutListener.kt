/*
 * Waits for a layout pass, then fades the marked-location button in. When the fade ends, it runs
 * LocationScrollAction with a vertical offset taken from where the buttons were laid out.
 */
package app.location.picker

import android.view.ViewTreeObserver
import android.widget.Button
import com.app.tgtg.R
import app.util.AnimatorCallbacks
import app.util.DimensionUtils

class UseLocationLayoutListener(private val host: ActionDialogHost) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Global layout fires on every layout pass, so the listener removes itself first to run
        // this work only once.
        host.findViewById<Button>(R.id.btnUseMarkedLocation).viewTreeObserver.removeOnGlobalLayoutListener(this)

        val verticalDisplacement: Int
        // A bottom of 0 is taken as the marked-location button having no position yet. In that
        // case the offset is measured from the current-location button plus 80 dp instead of from
        // this button plus 12 dp.
        if (host.findViewById<Button>(R.id.btnUseMarkedLocation).bottom == 0) {
            verticalDisplacement =
                host.findViewById<Button>(R.id.tvUseCurrentLocationBtn).bottom + DimensionUtils.dpToPx(80)
        } else {
            verticalDisplacement =
                host.findViewById<Button>(R.id.btnUseMarkedLocation).bottom + DimensionUtils.dpToPx(12)
        }
        host.findViewById<Button>(R.id.btnUseMarkedLocation).animate()
            .alpha(1f)
            .setListener(AnimatorCallbacks().apply { onEnd = LocationScrollAction(host, verticalDisplacement) })
            .start()
    }
}
