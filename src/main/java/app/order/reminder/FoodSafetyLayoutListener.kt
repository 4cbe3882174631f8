/*
 * Reveals the helper text if the title's last visible line was cut short with an ellipsis; it
 * checks once, on the first layout pass after it is registered.
 */
package app.order.reminder

import android.text.Layout
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class FoodSafetyLayoutListener(private val view: View, val titleView: TextView, val helperTextView: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregister first so the check runs only once, even though later layout passes keep
        // firing.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layout: Layout? = titleView.layout
        if (layout != null) {
            val lines: Int = layout.lineCount
            // The last line is checked because truncation is reported there; a title with zero
            // lines never shows the helper.
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                helperTextView.visibility = View.VISIBLE
            }
        }
    }
}
