/*
 * Receives insets from BaseActivity and pads the fragment's browseRoot at top and bottom, keeping
 * its side padding as it is.
 */
package app.access

import app.browse.BrowseFragment
import app.ui.BaseActivity
import io.reactivex.functions.Consumer

/** Pads the Browse tab by the system bars, and at the bottom by the navigation bar with any banner above it. */
class BrowseInsetsConsumer(private val fragment: BrowseFragment) : Consumer<BaseActivity.Insets> {
    override fun accept(insets: BaseActivity.Insets) {
        // Without browseRoot, as before the view exists, the insets are ignored.
        val root = fragment.browseRoot ?: return
        val bottom = fragment.mainActivity.view.calculateBottomNavHeight(false) + insets.bottom
        root.setPadding(root.paddingLeft, insets.top, root.paddingRight, bottom)
    }
}
