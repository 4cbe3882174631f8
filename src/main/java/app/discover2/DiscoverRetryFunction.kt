/*
 * Lets the view model serve as a plain callback, calling emitRefresh whenever invoked.
 */
package app.discover2

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel

internal class DiscoverRetryFunction(private val viewModel: DiscoverViewModel) : () -> Unit {
    override fun invoke() { viewModel.emitRefresh() }
}
