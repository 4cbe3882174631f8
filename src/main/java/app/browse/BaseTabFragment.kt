/*
 * Browse-tab fragments report HomeTab.BROWSE unless getTabType is overridden.
 */
package app.browse

import app.discover.BaseFragment
import app.util.HomeTab

/**
 * A fragment shown under the Browse tab; its tab names the fragment for the main navigator.
 */
abstract class BaseTabFragment : BaseFragment() {
    open fun getTabType(): HomeTab = HomeTab.BROWSE

    override fun getTab(): HomeTab = getTabType()
}
