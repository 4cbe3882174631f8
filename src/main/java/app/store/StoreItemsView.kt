/*
 * Shows a store's items in a horizontally scrolling grid under a title. The init block only sets
 * up the layout and snapping. bindStore must be called before the list gets an adapter; it also
 * keeps the store and picks the title from isWeCareMeals.
 */
package app.store

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.android.synthetic.main.store_view_more_item.view.*

@SuppressLint("ViewConstructor")
class StoreItemsView(context: Context, val items: MutableList<Item>, val isWeCareMeals: Boolean, var bucketId: String?) :
    StoreView(context) {

    // Set only in bindStore; reading it earlier throws.
    lateinit var adapter: StoreItemAdapter

    init {
        inflate(context, R.layout.store_view_more_item, this)
        // Two rows when there are at least two items, otherwise one row per item; an empty list
        // still gets a span count of one.
        val layoutManager = GridLayoutManager(
            context, if (items.size > 1) {
                2
            } else {
                items.size.coerceAtLeast(1)
            },
            RecyclerView.HORIZONTAL, false
        )
        rvStoreList.layoutManager = layoutManager
        // After a fling, scrolling settles on a single item.
        PagerSnapHelper().attachToRecyclerView(rvStoreList)
    }

    override fun bindStore(store: StoreInformation) {
        this.store = store
        title.text = if (isWeCareMeals) {
            context.getText(R.string.store_view_wecare_meals_list_title)
        } else{
            context.getText(R.string.store_view_more_from_this_store_title)
        }
        // isWeCareMeals is passed as the adapter's wide-layout flag; the adapter works on this
        // same items list.
        adapter = StoreItemAdapter(items, isWeCareMeals, bucketId)
        rvStoreList.adapter = adapter
    }

}
