/*
 * A Runnable whose run casts target to DiscoverHeaderFragment and dismisses its tooltip; a null
 * tooltip means nothing happens.
 */
package runnables

import discover.DiscoverHeaderFragment

/** Posted after the header's tooltip is shown: it takes the tooltip down again. */
class DelayedAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        (target as DiscoverHeaderFragment).tooltip?.dismiss()
    }
}
