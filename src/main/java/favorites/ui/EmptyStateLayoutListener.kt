/*
 * One-shot layout listener for the favorites empty state: after the first layout pass it
 * unregisters itself, checks whether the go-to-Discover button is fully on screen, and hides the
 * empty-state image if not.
 */
package favorites.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.app.tgtg.R

class EmptyStateLayoutListener(private val view: View,

    private val fragment: FavoritesFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so the check runs for a single layout pass, not on every later relayout.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val gotoDiscoverBtn = fragment.view?.findViewById<View>(R.id.gotoDiscoverBtn)
        // The button counts as visible only when it is shown at its full height
        val canShowGotoDiscoverBtn = (gotoDiscoverBtn != null && gotoDiscoverBtn.isShown) && gotoDiscoverBtn.run {
            val scrollBounds = Rect()
            // The rect holds only the on-screen part, so a 48 px button with 30 px visible fails,
            // since 30 >= 48 is false.
            getGlobalVisibleRect(scrollBounds) && scrollBounds.height() >= height
        }

        if (!canShowGotoDiscoverBtn) {
            (fragment.view?.findViewById<View>(R.id.emptyStateImage) as ImageView).visibility = View.GONE
        }
    }
}
