/*
 * Shows a full-screen, transparent, non-focusable popup with a loading animation and dims the
 * window behind it. showOnView() first rejects unusable anchors. After showing, it edits the popup
 * window's layout params through the WindowManager. A showing flag, set on show and cleared on
 * every dismiss, is what isShowing() reports instead of the platform state.
 */
package app.rating

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

/**
 * Simple wrapper for loading modal
 */
class LoadingPopup(val context: Context) : PopupWindow(context) {
    private val loadingView: TGTGLoadingView
    @JvmField
    var showing = false

    init {
        val customView = LayoutInflater.from(context).inflate(R.layout.loading_modal_view, null)
        loadingView = customView.findViewById(R.id.loadingAnimation)
        contentView = customView
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // It takes no key focus and is not closed by touches outside it.
        isFocusable = false
        isOutsideTouchable = false
        elevation = 20f
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun dismissLoading() {
        dismiss()
        showing = false
    }

    fun showOnView(frameLayout: View?) {
        // Returns without showing if the view, its context or its window token is missing, or if
        // its activity is finishing, because showing without a valid window token fails.
        if (frameLayout == null || frameLayout.context == null || frameLayout.context is Activity && (frameLayout.context as Activity).isFinishing || frameLayout.windowToken == null || context == null) return
        showAtLocation(frameLayout, Gravity.CENTER, 0, 0)
        // The window's top container sits two parents above the content on API 23 and later and
        // one parent above before that. The dim flag must be set on that container's params.
        val container: View = if (Build.VERSION.SDK_INT > 22) {
            contentView.parent.parent as View
        } else {
            contentView.parent as View //older API for PopupWindow
        }
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = container.layoutParams as WindowManager.LayoutParams
        // Adds 60 percent dimming behind the popup. updateViewLayout applies it to the already
        // shown window.
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.6f
        wm.updateViewLayout(container, params)
        loadingView.visibility = View.VISIBLE
        showing = true
    }

    /**
     * Reports the manual flag rather than the platform's own state.
     */
    override fun isShowing(): Boolean {
        return showing
    }

    // A direct dismiss() clears the flag too, so a later dismissLoading() finds nothing to close.
    override fun dismiss() {
        super.dismiss()
        showing = false
    }
}
