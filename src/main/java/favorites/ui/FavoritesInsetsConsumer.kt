/*
 * Called with each new insets value; it repads the fragment's root to fit.
 */
package favorites.ui

import app.ui.BaseActivity
import com.app.tgtg.activities.main.MainActivity
import io.reactivex.functions.Consumer

/**
 * Pads the favourites screen below the status bar and above the bottom navigation and system bar.
 */
class FavoritesInsetsConsumer(
    private val fragment: FavoritesFragment,
    private val activity: MainActivity
) : Consumer<BaseActivity.Insets> {

    override fun accept(insets: BaseActivity.Insets) {
        // Without a view, there is nothing to pad.
        val root = fragment.view ?: return
        // The bottom padding is the nav bar height plus the inset, so 150 and 63 give 213; the
        // left and right padding stay as they are.
        root.setPadding(root.paddingLeft, insets.top, root.paddingRight, activity.view.getBottomNavViewHeight() + insets.bottom)
    }
}
