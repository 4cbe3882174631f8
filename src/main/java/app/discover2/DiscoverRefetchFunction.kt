/*
 * Wraps the view model as a no-argument callback that calls emitRefresh on every invocation.
 */
package app.discover2

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel

internal class DiscoverRefetchFunction(private val viewModel: DiscoverViewModel) : () -> Unit {
    override fun invoke() { viewModel.emitRefresh() }
}
