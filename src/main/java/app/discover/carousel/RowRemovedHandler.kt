/*
 * Removes the first adapter row of the same class as the given row and notifies the list.
 * onRowRemoved receives true even when nothing matched.
 */
package app.discover.carousel

import app.discover.rows.DiscoverRow

class RowRemovedHandler(val adapter: StoreCarouselAdapter) : (DiscoverRow) -> Unit {
    override fun invoke(discoverRow: DiscoverRow) {
        val discCareerRow = adapter.indexOfRow(discoverRow)
        if(discCareerRow != -1){
            adapter.items.removeAt(discCareerRow)
            adapter.notifyItemRemoved(discCareerRow)
        }
        adapter.onRowRemoved?.accept(true)
    }

}
