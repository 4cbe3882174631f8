/*
 * Resets the filter of the parent browse fragment; the list fragment must be hosted inside it, or
 * the cast throws.
 */
package app.browse.list2

import app.browse.BrowseFragment as FragmentBrowse

class ParentRefreshLambda(private val browseFragment: BrowseListFragment) :
    () -> Unit {
    override fun invoke() {
        val parentFragment = browseFragment.parentFragment

        (parentFragment as FragmentBrowse).resetFilter()
    }

}
