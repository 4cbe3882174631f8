/*
 * Holds map store cards as groups of items and picks a single-store or multiple-store card for
 * each group. setItems rebuilds the groups from a flat list and redraws everything. Binding gives
 * each card its whole group plus a counter showing its place among all groups.
 */
package app.browse2

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browse.list2.BaseStoreMapView
import app.browse.list2.SingleStoreMapView
import multistore.MultipleStoreView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

class MapStoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = arrayListOf<List<Item>>()

    /**
     * Example: items A, B, C, A at positions p, q, p, p become A, B, C after deduplication.
     * Grouping then gives [A, C] and [B], in the order in which each position first appears.
     */
    fun setItems(list: ArrayList<Item>) {
        items.clear()
        // Step 1: Remove duplicates, keeping the first occurrence of each itemId
        val uniqueItems =
            ArrayList<Item>().apply {
                val seen = HashSet<String>()
                for (item in list) {
                    if (seen.add(item.information.itemId)) {
                        add(item)
                    }
                }
            }

        // Step 2: Group items by position
        val itemsByPosition = uniqueItems.groupBy { it.position }.values

        // Step 3: Add the grouped items to `items`
        items.addAll(itemsByPosition)

        notifyDataSetChanged()
    }

    /**
     * Matches by equality of itemId. Returns the last matching group, or -1 when
     * none matches.
     */
    fun findGroupIndex(item: Item): Int {
        // After setItems, each itemId sits in at most one group, so the last match is also the
        // only one.
        var foundIndex = -1
        items.forEachIndexed { index, items ->
            val stores = items.filter { it.information.itemId == item.information.itemId }
            if (stores.isNotEmpty()) {
                foundIndex = index
            }
        }
        return foundIndex
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the layout resource id. A group counts as multiple only when its items span
     * more than one store_id, so three items from one store still get the single-store card.
     */
    override fun getItemViewType(position: Int): Int {
        val groupedByOption = items[position].groupBy { it.store.store_id }

        if (groupedByOption.values.size > 1) {
            return R.layout.item_list_map_multiple_store
        }
        return R.layout.item_list_map_single_store
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val itemView =
            when (viewType) {
                R.layout.item_list_map_single_store -> {
                    SingleStoreMapView(context)
                }

                R.layout.item_list_map_multiple_store -> {
                    MultipleStoreView(context)
                }

                else -> {
                    // Unknown view types fall back to the single-store card.
                    SingleStoreMapView(context)
                }
            }
        return StoreGroupViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val groupHolder = holder as StoreGroupViewHolder
        // The card receives the full group. The counter gets the 1-based position and the group
        // count, so the third of five groups passes 3 and 5 to the format string.
        groupHolder.itemView.item = items[position]
        when (groupHolder.itemView) {
            is SingleStoreMapView -> {
                groupHolder.itemView.findViewById<TextView>(R.id.tvSingleItemCounter).text =
                    groupHolder.itemView.context.getString(R.string.browse_map_store_counter).format(
                        position + 1,
                        itemCount,
                    )
            }

            is MultipleStoreView -> {
                groupHolder.itemView.findViewById<TextView>(R.id.tvMultipleItemCounter).text =
                    groupHolder.itemView.context.getString(R.string.browse_map_store_counter).format(
                        position + 1,
                        itemCount,
                    )
            }

            else -> Unit
        }
    }

    /**
     * Keeps the view typed as BaseStoreMapView, so binding can set item without a cast.
     */
    inner class StoreGroupViewHolder(
        var itemView: BaseStoreMapView,
    ) : RecyclerView.ViewHolder(itemView)
}
