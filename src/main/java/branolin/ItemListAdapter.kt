/*
 * Shows a list of Items in a RecyclerView with one card type, binding each card's item by
 * position. Each holder routes a tap on the card to opening the item screen, and forwards favorite
 * taps to the optional callback given to the adapter. When no network is available, opening is
 * blocked and a short toast is shown instead.
 */
package branolin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.discover3.DiscoverRowView
import app.discover.carousel.FavoriteItemCardView
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item

class ItemListAdapter(
    private val items: List<Item>,
    private val onFavoriteClick: ((DiscoverItem) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * viewType is ignored because every row uses the same FavoriteItemCardView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            FavoriteItemCardView(parent.context),
        )
    }

    /**
     * This cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).cardView.item = items[position]
    }

    /**
     * The holder is an inner class so its favorite handler can read the adapter's onFavoriteClick.
     */
    inner class ItemViewHolder(val cardView: DiscoverRowView) :
        RecyclerView.ViewHolder(cardView), View.OnClickListener {
        init {
            cardView.setOnClickListener(this)

            // A favorite tap is dropped when no callback was given, when the card is not a
            // FavoriteItemCardView, or when it has no item yet.
            cardView.setFavoriteOnClickLister {
                if (onFavoriteClick != null && cardView is FavoriteItemCardView) {
                    val view = cardView as FavoriteItemCardView
                    if (view.item != null) {
                        onFavoriteClick.invoke(view.item!!)
                    }
                }
            }
        }

        /**
         * Launch Item View Activity
         */
        override fun onClick(v: View) {
            val activity = itemView.context as Activity
            // The bound item must be an Item with a non-null itemId, or this line throws.
            val itemId: String =
                (cardView.item as Item).information.itemId!!
            if (!DimensionUtils.isNetworkAvailable(activity)) {
                Toast.makeText(
                    activity,
                    R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                    Toast.LENGTH_SHORT,
                ).show()
            } else {
                val intent = Intent(activity, ItemViewActivity::class.java)
                intent.putExtra("item_id", itemId)
                intent.putExtra("resumePaymentFlow", false)
                intent.putExtra("isFromDeeplink", false)
                intent.putExtra("bucketId", null as String?)
                // The activity is started for a result with request code 701, so the hosting
                // activity can match the reply in onActivityResult.
                activity.startActivityForResult(intent, 701)
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left,
                )
            }
        }
    }
}
