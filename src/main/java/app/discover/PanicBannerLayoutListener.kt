/*
 * Sets the banner offsets once after layout from the panic banner's measured height minus 2, so a
 * 120 px banner gives an offset of 118.
 */
package app.discover

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

internal class PanicBannerLayoutListener(
    val view: View,
    val fragment: DiscoverFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed before measuring, so the offset update runs for only one layout pass.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment
            .requireView()
            .findViewById<ConstraintLayout>(R.id.panicBanner)
            .height
            .minus(2)
            .let(fragment::updateBannerOffsets)
    }
}
