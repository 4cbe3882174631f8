/*
 * Holds two helpers: an email check that decides whether to ask the user for an address, and popup
 * dimming.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

object ViewUtils {
    /** True when there is no usable address on file, so the user has to type one. */
    @JvmStatic
    fun shouldAskForEmail(email: String?): Boolean = email.isNullOrBlank() || DimensionUtils.isInvalidEmail(email)

    /** Dims the screen behind a popup that is showing. */
    @JvmStatic
    fun dimBehind(popup: PopupWindow) {
        // The popup must have content; the params check below returns early if it is not yet
        // showing.
        val container = popup.contentView.rootView
        val wm = popup.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = container.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // Stronger dimming than adjustPopup's 0.5.
        params.dimAmount = 0.6f
        wm.updateViewLayout(container, params)
    }
}
