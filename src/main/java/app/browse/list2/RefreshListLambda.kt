package app.browse.list2

/**
 * Resets the list of the given fragment.
 */
class RefreshListLambda(private val listFragment: BrowseListFragment) : () -> Unit {
    /**
     * Reloads the list from page 1.
     */
    override fun invoke() {
        listFragment.resetList()
    }
}
