/*
 * Click handler that runs the view model's bannerClickCoroutine in viewModelScope, so the work is
 * cancelled when the view model is cleared, not when the view goes away.
 */
package app.discover

import android.view.View
import androidx.lifecycle.viewModelScope
import app.discover2.bannerClickCoroutine
import kotlinx.coroutines.launch

internal class RefreshDiscoverLauncher(
    val fragment: DiscoverFragment,
) : (@ParameterName(name = "view") View) -> Unit {
    override fun invoke(view: View) {
        val model = fragment.viewModel
        model.viewModelScope.launch { model.bannerClickCoroutine() }
    }
}
