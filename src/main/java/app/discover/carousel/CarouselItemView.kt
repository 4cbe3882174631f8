/*
 * Builds a discover card from its layout and fills it from an Item. The favourite icon's tap hands
 * the card's current item to favoriteOnClick. Both the item and the listener are read at tap time,
 * so a recycled card reports what it now shows. setItem rewrites the texts and the star every time
 * the card is bound.
 */
package app.discover.carousel

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.discover3.DiscoverRowView
import app.util.DimensionUtils
import app.util.DistanceFormatter
import app.util.formatPickupLabel
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item
import io.reactivex.functions.Consumer

/**
 * One item card of a discover bucket: store, item, pickup time, price and a favourite toggle.
 */
open class CarouselItemView(context: Context) : DiscoverRowView(context) {
    var favoriteOnClick: Consumer<DiscoverItem>? = null

    init {
        inflate(context, R.layout.discover_carousel_item_view, this)
        itemContainer = findViewById(R.id.clContainer)
        // Does nothing while no item is set or no listener is assigned.
        findViewById<ImageView>(R.id.favoriteIcon).setOnClick { getItem()?.let { favoriteOnClick?.accept(it) } }
    }

    override fun setItem(item: DiscoverItem?) {
        super.setItem(item)
        // Items that are not an Item go only to the base class, and the card keeps the texts of
        // its previous item.
        val i = item as? Item ?: return
        findViewById<TextView>(R.id.storeName).text = i.store.storeNameAndBranch
        findViewById<TextView>(R.id.itemName).text = DimensionUtils.formatItemTitle(context, i)
        findViewById<TextView>(R.id.itemInfo).text = formatPickupLabel(context, i.pickupInterval, i.itemState, false)
        findViewById<TextView>(R.id.stockIcon).text = DimensionUtils.formatStockText(context, i)
        findViewById<TextView>(R.id.itemPrice).text = DistanceFormatter.formatPrice(i.information.displayPrice, 1)
        // Uses the platform's star drawables, with the filled star for a favourite.
        findViewById<ImageView>(R.id.favoriteIcon).setImageResource(if (i.favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
    }
}
