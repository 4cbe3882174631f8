/*
 * One-shot layout listener. On the first layout pass it unregisters itself, measures how much
 * taller titlePost is than title, and then, 500 ms later, shifts the host's translated views,
 * helper text and button by that amount.
 */
package app.discover3

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.app.tgtg.R

class LayoutAnimationListener (private val anchorView: View, private val host : DiscoverFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val titlePostHeight = host.findViewById<TextView>(R.id.titlePost).height
        val titleHeight = host.findViewById<TextView>(R.id.title).height
        // Example: heights of 120 and 80 give a 40 px shift.
        val translation = (titlePostHeight - titleHeight).toFloat()

        for (view in host.translatedViews) {
            val translateViewRunnable = TranslateViewRunnable(view, translation)
            Handler().postDelayed(translateViewRunnable, 500)
        }

        val translateHelperRunnable = TranslateHelperRunnable(host, translation)
        Handler().postDelayed(translateHelperRunnable, 500)
    }

}
