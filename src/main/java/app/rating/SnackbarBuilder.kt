/*
 * Builds and shows a long-duration, styled Snackbar on the activity's content view. display()
 * picks the path. With a host, it waits for the host's first margins emission and then shows,
 * after a delay if one is set. Without a host, it shows directly or after the delay.
 */
package app.rating

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.ui.BaseActivity
import com.app.tgtg.R
import com.google.android.material.snackbar.Snackbar

class SnackbarBuilder(activity: Activity) {
    var view = activity.findViewById<View>(android.R.id.content)
    var bottomMargin: Int = 0
    var message = ""
    var textColor = view.resources.getColor(android.R.color.white)
    private var delayMillis: Long? = null
    var host: BaseActivity? = null
    fun setDelayMillis(delayMillis: Long): SnackbarBuilder {
        this.delayMillis = delayMillis
        return this
    }

    fun setMessageRes(message: Int): SnackbarBuilder {
        this.message = view.resources.getString(message)
        return this
    }

    fun display() {
        host?.also {
            // take(1) means only the first margins value triggers showing. The subscription is
            // handed to the host's addDisposable.
            if (delayMillis != null) it.addDisposable(it.margins.take(1).subscribe {
                showAfterDelay()
            })
            else it.addDisposable(it.margins.take(1).subscribe {
                showSnackbar()
            })
        } ?: if (delayMillis != null) showAfterDelay() else showSnackbar()
    }

    fun showAfterDelay() {
        // display() calls this only when delayMillis is set. A direct call without it throws on
        // the !!.
        Handler().postDelayed({ showSnackbar() }, delayMillis!!)
    }

    fun showSnackbar() {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        val layout = snackbar.view
        val lp: ViewGroup.MarginLayoutParams = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are raw pixels: 24 on each side, plus bottomMargin at the bottom. A bottomMargin
        // of 100 gives 124.
        lp.setMargins(24, 24, 24, 24 + bottomMargin)
        layout.layoutParams = lp
        layout.background = view.resources.getDrawable(R.drawable.snackbar_bg)
        layout.elevation = 6f

        // Restyles the text view inside the Material snackbar, found by its id.
        val tv = layout.findViewById<TextView>(R.id.snackbar_text)
        val typeface = ResourcesCompat.getFont(view.context, R.font.open_sans_regular)
        tv.typeface = typeface
        tv.setTextColor(textColor)
        snackbar.show()
    }
}
