/*
 * Sets the banner offsets once after layout from the verify email banner's height minus 2, so a 96
 * px banner gives an offset of 94.
 */
package app.discover

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

internal class VerifyEmailBannerLayoutListener(
    val view: View,
    val fragment: DiscoverFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first, so only one layout pass updates the offsets.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment
            .requireView()
            .findViewById<ConstraintLayout>(R.id.verifyEmailBanner)
            .height
            .minus(2)
            .let(fragment::updateBannerOffsets)
    }
}
