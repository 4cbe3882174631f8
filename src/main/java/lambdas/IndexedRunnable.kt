/*
 * Runs against a DiscoverHeaderFragment held as target and clears its tooltip reference.
 */
package lambdas

import discover.DiscoverHeaderFragment

/** Releases the header's dismissed tooltip, so that the next one is made afresh. */
class IndexedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as DiscoverHeaderFragment
        // A tooltip that is still showing is kept, and a null one stays null.
        if (fragment.tooltip?.isShowing != true) fragment.tooltip = null
    }
}
