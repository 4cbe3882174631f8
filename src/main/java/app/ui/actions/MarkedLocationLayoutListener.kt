/*
 * Runs once after a layout pass and removes itself first. It takes a position from a button's
 * bottom edge plus a dp offset. It then fades the marked-location button in and, when the fade
 * ends, passes that position to SheetAnimatorConsumer with kind 1.
 */
package app.ui.actions

import android.view.ViewTreeObserver
import android.widget.Button
import app.checkout2.SheetAnimatorConsumer
import app.util.AnimatorCallbacks
import io.reactivex.functions.Consumer
import app.util.dpToPx
import com.app.tgtg.R

class MarkedLocationLayoutListener(private val owner: LocationPickerActivity2) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first keeps later layout passes from repeating the animation.
        owner.findViewById<Button>(R.id.btnUseMarkedLocation).viewTreeObserver.removeOnGlobalLayoutListener(this)

        val topPadding = owner.findViewById<Button>(R.id.btnUseMarkedLocation).bottom
        // Not laid out yet: place below the current-location button instead
        val offset = if (topPadding == 0) 80 else 12
        // With a bottom of 0 the position is the current-location button's bottom plus 80 via
        // dpToPx; with a bottom of 400 it is 400 plus 12 via dpToPx.
        val viewComplete = if (topPadding == 0) {
            owner.findViewById<Button>(R.id.tvUseCurrentLocationBtn).bottom + offset.dpToPx()
        } else {
            owner.findViewById<Button>(R.id.btnUseMarkedLocation).bottom + offset.dpToPx()
        }
        owner.findViewById<Button>(R.id.btnUseMarkedLocation).animate().alpha(1f).setListener(AnimatorCallbacks().apply { onEnd = Consumer { SheetAnimatorConsumer(owner, viewComplete, 1).accept(it) } }).start()
    }
}
