package favorites.ui

import android.view.View
import app.browse.list.BrowseListItem
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

internal class ItemClickHandler(
    private val listView: ItemListView

) : (View?, qj.c_2<*>, tj.a<*, *>?, Int) -> Unit {

    override fun invoke(view: View?, adapter: qj.c_2<*>, item: tj.a<*, *>?, position: Int) {
        // Other row types, and items with a null payload, are ignored.
        if (item is BrowseListItem) {
            item.item?.let { listView.onItemClick?.invoke(it) }
        }
    }
}
