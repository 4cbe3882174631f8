/*
 * Runs on each emission of the activity's insets stream, pushing visible banners below the top
 * inset and recomputing the discover list's padding. The fragment's topPadding becomes the
 * caller's offset plus the top inset, and bottomPadding becomes the bottom nav height plus the
 * bottom inset. Both are then applied to the list, which scrolls back to its first row.
 */
package app.discover

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import app.ui.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

class BannerInsetsConsumer(
    private val fragment: DiscoverFragment,
    private val offset: Int,
    private val activity: MainActivity,
) : Consumer<Any> {

    override fun accept(t: Any) {
        val insets = t as BaseActivity.Insets
        val panicBanner = fragment.requireView().findViewById<ConstraintLayout>(R.id.panicBanner)
        // Hidden banners keep their margin, so a banner made visible later only gets the inset on
        // the next emission.
        if (panicBanner.visibility == View.VISIBLE) {
            (panicBanner.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.top
        }
        val verifyBanner = fragment.requireView().findViewById<ConstraintLayout>(R.id.verifyEmailBanner)
        if (verifyBanner.visibility == View.VISIBLE) {
            (verifyBanner.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.top
        }
        // Example: offset 0 and a 48 px top inset give topPadding 48.
        fragment.topPadding = offset + insets.top
        fragment.bottomPadding = activity.view.calculateBottomNavHeight(false) + insets.bottom
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        val left = rv.paddingLeft
        val right = rv.paddingRight
        rv.setPadding(left, fragment.topPadding, right, fragment.bottomPadding)
        rv.scrollToPosition(0)
    }
}
