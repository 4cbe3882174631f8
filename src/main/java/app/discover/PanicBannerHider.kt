/*
 * Click handler that hides the panic banner, resets the banner offsets to zero and records in the
 * view model's preferences repository that the banner was shown.
 */
package app.discover

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

internal class PanicBannerHider(
    val fragment: DiscoverFragment,
) : (@ParameterName(name = "view") View) -> Unit {
    override fun invoke(view: View) {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.panicBanner).visibility =
            View.GONE
        fragment.updateBannerOffsets(0)
        fragment.viewModel.preferencesRepository.panicShown = true
    }
}
