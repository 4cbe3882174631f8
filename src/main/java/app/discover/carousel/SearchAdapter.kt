/*
 * Backs a horizontal bucket list. updateBucket replaces the items and redraws, and each card is
 * wired once, when created, to forward taps to the adapter's current onItemClick and
 * onFavoriteClick. An empty list shows nothing unless isFavorite is set, in which case a single
 * empty-favourites card is shown.
 */
package app.discover.carousel

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item
import io.reactivex.functions.Consumer

/**
 * The items of one discover bucket, each shown as a carousel card; an empty favourites bucket
 * shows one empty-favourites card instead.
 */
class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * updateBucket replaces the contents in place, so anything holding this list sees the new
     * items.
     */
    val items: MutableList<DiscoverItem> = ArrayList()
    var bucketId: String? = null
    var isFavorite = false
    var onItemClick: Consumer<in CarouselItemView>? = null
    var onFavoriteClick: Consumer<in DiscoverItem>? = null

    fun updateBucket(newItems: List<Item>?, newBucketId: String) {
        bucketId = newBucketId
        items.clear()
        newItems?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * For example, an empty list with isFavorite gives one row, the empty card; an empty list
     * otherwise gives 0 rows; three items give 3.
     */
    override fun getItemCount(): Int = if (items.isEmpty() && isFavorite) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            return CardHolder(EmptyFavoritesView(parent.context))
        }
        val card = CarouselItemView(parent.context)
        // The listeners read the adapter's consumers at tap time, so the consumers can be set
        // after the cards exist.
        card.setOnClickListener { onItemClick?.accept(card) }
        card.favoriteOnClick = Consumer { item -> onFavoriteClick?.accept(item) }
        return CardHolder(card)
    }

    /**
     * For the empty card the safe call stops before items[position] is evaluated, so the empty
     * list is never indexed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? CarouselItemView)?.item = items[position]
    }
}
