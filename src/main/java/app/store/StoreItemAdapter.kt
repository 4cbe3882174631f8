/*
 * Binds store items to ItemView cards and opens the item screen when a card is tapped. The adapter
 * keeps the caller's mutable list itself, so the item count and binding follow that list. Each
 * holder registers as its card's click listener; a tap checks connectivity, then either starts
 * ItemViewActivity with the item id and bucketId or shows a toast when offline.
 */
package app.store

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import app.util.DimensionUtils
import multistore.ItemView

/**
 * bucketId is read when a card is tapped, so changing it affects later taps.
 */
class StoreItemAdapter(val items: MutableList<Item>, val isWideLayout: Boolean, var bucketId: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemViewHolder

        holder.card.item = items.get(position)
        // With an even count the final two positions get a true width flag, with an odd count only
        // the final one. For example, 6 items flag positions 4 and 5, while 5 items flag only
        // position 4.
        if (items.size % 2 == 0)
            holder.card.setItemWidth(position == items.size - 1 || position == items.size - 2)
        else
            holder.card.setItemWidth(position == items.size - 1)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemView(parent.context, null)

        val holder = ItemViewHolder(view, isWideLayout)
        return holder

    }

    inner class ItemViewHolder(val card: ItemView, isWideLayout: Boolean) : RecyclerView.ViewHolder(card),
        View.OnClickListener {

        init {
            card.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The cast throws if the card's context is not an Activity; the result of the started
            // screen returns to that activity.
            val activity = itemView.context as Activity
            // Throws if the card holds something other than an Item or the item has no itemId.
            val itemId = (card.item as Item).information.itemId!!

            if (!DimensionUtils.isConnected(activity))
                Toast.makeText(
                    activity,
                    R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                    Toast.LENGTH_SHORT
                ).show()
            else {
                val intent = Intent(activity, ItemViewActivity::class.java)
                intent.putExtra("item_id", itemId)
                intent.putExtra("enter_from", "store")
                intent.putExtra("resumePaymentFlow", false)
                intent.putExtra("isFromDeeplink", false)
                intent.putExtra("bucketId", bucketId)
                activity.startActivityForResult(intent, 701)
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        }

    }
}
