/*
 * Adapter click callback that forwards taps on browse list entries to the list view's item
 * listener; other item types, rows without an item and an unset listener are ignored.
 */
package favorites.ui

import android.view.View
import app.browse.list.BrowseListItem
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.IAdapter

internal class ItemClickHandler(
    private val listView: ItemListView

) : (View?, IAdapter<*>, AbstractItem<*, *>?, Int) -> Unit {

    override fun invoke(view: View?, adapter: IAdapter<*>, item: AbstractItem<*, *>?, position: Int) {
        if (item is BrowseListItem) {
            item.item?.let { listView.onItemClick?.invoke(it) }
        }
    }
}
