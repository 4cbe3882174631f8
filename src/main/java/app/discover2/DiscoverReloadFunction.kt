/*
 * Adapts the view model to a no-argument function that triggers emitRefresh each time it is
 * invoked.
 */
package app.discover2

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel

internal class DiscoverReloadFunction(private val viewModel: DiscoverViewModel) : () -> Unit {
    override fun invoke() { viewModel.emitRefresh() }
}
