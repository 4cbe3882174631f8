/*
 * Backs the We Care RecyclerView with item rows bound through BrowseListItem and an optional
 * trailing ProgressBar row. The caller fills items and sets hasMore. getItemCount adds the loading
 * row while hasMore is true, and the view type tells the two kinds apart by position.
 */
package wecarelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.browse.list.BrowseListItem
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import io.reactivex.functions.Consumer

/**
 * The We Care list: one row per item, then a loading row while more pages may come.
 */
class WeCareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Any?>()
    var hasMore = true
    /**
     * Chooses between a full refresh and a removal notice in hideAll.
     */
    var shouldRefreshWithNotifiedChanged = true
    var listener: Consumer<in Item>? = null

    class ItemHolder(val row: ViewGroup) : RecyclerView.ViewHolder(row)

    class LoadingHolder(view: ProgressBar) : RecyclerView.ViewHolder(view)

    /** Empties the list before a reload. */
    fun hideAll() {
        val count = items.size
        items.clear()
        /**
         * count is taken before clearing, because the removal notice needs the old size.
         */
        if (shouldRefreshWithNotifiedChanged) notifyDataSetChanged() else notifyItemRangeRemoved(0, count)
    }

    /**
     * Example: three items with hasMore give 4; rows 0 to 2 are items and row 3 is the loading
     * row.
     */
    override fun getItemCount(): Int = items.size + if (hasMore) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < items.size) ITEM else LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ITEM) {
            ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_view, parent, false) as ViewGroup)
        } else {
            LoadingHolder(ProgressBar(parent.context))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemHolder) return
        // A null or non-Item entry returns without binding.
        val item = items[position] as? Item ?: return
        // The row shares the Browse list's layout, so it is bound as the Browse list binds it:
        // price, old price, pickup times, distance, rating and stock.
        BrowseListItem(item) { items[position] = it }.bindView(BrowseListItem.BrowseListItemViewHolder(holder.row), emptyList())
        // The click passes the item read at bind time to listener, if one is set.
        holder.row.setOnClickListener { listener?.accept(item) }
    }

    companion object {
        const val ITEM = 0
        const val LOADING = 1
    }
}
