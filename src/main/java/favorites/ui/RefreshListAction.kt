/*
 * Resets the favorites list when invoked as an error view's action.
 */
package favorites.ui

class RefreshListAction(private val favoritesFragment: FavoritesFragment) : (() -> Unit){
    override fun invoke() {
        favoritesFragment.refreshList()
    }
}
