/*
 * Binds one browse entry (an Item) into a reused list row for a FastAdapter list and lets the user
 * toggle that entry's favorite flag from the row. bindView reads the item's pictures, store name,
 * pickup window, prices, stock, rating and distance, then sets text, colors, visibility and alpha
 * on views looked up by id. Most views are set on both their shown and hidden branches because
 * rows are reused. The favorite click starts a coroutine that calls the API, then flips the shared
 * Item's flag, reports it through onItemChanged and posts the icon update back to the row.
 */
package app.browse.list

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.daysFromToday
import app.util.format
import app.util.formatIntervalRange
import app.util.formatPickupLabel
import app.util.formatPrice
import app.util.hasHttpCode
import app.util.isDateToday
import app.util.isExpired
import app.util.isTomorrow
import app.util.parseUtcMillis
import app.util.setOnClick
import app.util.setVisible
import api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.payment.Price
import dagger.hilt.android.internal.managers.FragmentComponentManager
import helpers.isUnavailable
import java.text.DecimalFormat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.data.local.AppSettings2 as AppSettings
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * When item is null, bindView applies only the selection state. onItemChanged receives the same
 * Item instance after its favorite flag has been flipped, and it is called from inside the
 * coroutine, not from the main thread.
 */
class BrowseListItem(val item: Item?, private val onItemChanged: (Item) -> Unit) : AbstractItem<BrowseListItem, RecyclerView.ViewHolder>() {

    /**
     * Keeps the row root reachable so the favorite callback can find the icon after the coroutine
     * finishes.
     */
    class BrowseListItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getLayoutRes(): Int {
        return R.layout.list_item_view
    }

    /**
     * FastAdapter uses this id to keep rows of this item type apart from other item types in the
     * same list.
     */
    override fun getType() = R.id.browse_list_item

    override fun getViewHolder(v: View): RecyclerView.ViewHolder {
        return BrowseListItemViewHolder(v)
    }

    override fun bindView(viewHolder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (viewHolder as BrowseListItemViewHolder).also { holder ->
            holder.itemView.isSelected = isSelected
            // Inside run, findViewById resolves against the row root; inside item?.run below, this
            // is the Item, so its fields are read without a prefix.
            holder.itemView.run {
                item?.run {
                    // The image is cleared before loading because RecyclerView reuses rows, so the
                    // view may still hold another item's picture.
                    DimensionUtils.clearImage(findViewById(R.id.ivStoreCoverImage))
                    // findActivity resolves the Hilt-wrapped row context to its Activity for the
                    // image loader.
                    DimensionUtils.loadImage(
                        FragmentComponentManager.findActivity(context) as Activity,
                        information.coverPicture.currentUrl,
                        findViewById(R.id.ivStoreCoverImage)
                    )

                    DimensionUtils.clearImage(findViewById(R.id.ivStoreLogo))
                    DimensionUtils.loadLogo(
                        FragmentComponentManager.findActivity(context) as Activity,
                        logoPicture.currentUrl,
                        findViewById(R.id.ivStoreLogo)
                    )

                    // An empty store name hides the label instead of leaving a blank line.
                    if (!DimensionUtils.isEmptyText(store.storeNameAndBranch)) {
                        findViewById<TextView>(R.id.storeName).text = store.storeNameAndBranch
                        findViewById<TextView>(R.id.storeName).visibility = View.VISIBLE
                    } else
                        findViewById<TextView>(R.id.storeName).visibility = View.GONE

                    findViewById<TextView>(R.id.itemName).text =
                        DimensionUtils.getItemName(context, this)
                    findViewById<TextView>(R.id.itemName).visibility = View.VISIBLE

                    val itemPickupInterval = pickupInterval
                    val itemDistance = distance
                    val itemItemState = itemState

                    findViewById<TextView>(R.id.tvPickupTimes).apply {
                        visibility = View.VISIBLE
                        // The label reads closed when the item is inactive today or either
                        // interval bound is null. Otherwise it depends on the start date: today
                        // and tomorrow use their own format strings filled with the interval
                        // range, and any later date falls back to formatPickupLabel with the state
                        // and true.
                        text =
                            if (itemItemState == ItemState.INACTIVE_TODAY || itemPickupInterval.intervalStart == null || itemPickupInterval.intervalEnd == null) {
                                context.getString(R.string.store_item_label_closed)
                            } else {
                                when {
                                    itemPickupInterval.intervalStart!!.isDateToday() ->
                                        String.format(
                                            context.getString(R.string.discover_pickup_time_today),
                                            context.formatIntervalRange(itemPickupInterval)
                                        )
                                    itemPickupInterval.intervalStart!!.isTomorrow() ->
                                        String.format(
                                            context.getString(R.string.discover_pickup_time_tomorrow),
                                            context.formatIntervalRange(itemPickupInterval)
                                        )
                                    else -> context.formatPickupLabel(
                                        itemPickupInterval,
                                        itemItemState,
                                        true
                                    )
                                }
                            }

                        // The text stays green while the pickup start has not passed and turns
                        // black once isExpired reports it as past.
                        setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                context,
                                if (itemPickupInterval.intervalStart.isExpired())
                                    android.R.color.black
                                else
                                    R.color.brand_green_dark
                            )
                        )

                    }

                    findViewById<TextView>(R.id.tvPrice).text =
                        information.displayPrice.formatPrice()
                    // The price turns gray when DimensionUtils.isAvailable is false, matching the
                    // faded cover below.
                    findViewById<TextView>(R.id.tvPrice).setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            context,
                            if (!DimensionUtils.isAvailable(this)) R.color.gray else R.color.brand_green_dark
                        )
                    )

                    // On bind the icon state is set with false; the click path below makes the
                    // same call with true.
                    findViewById<FavoriteIconView>(R.id.favIcon).updateBackground(favorite, false)

                    item?.let {
                        // The stock image shows only for items flagged isLastChange.
                        findViewById<ImageView>(R.id.tvStockImage).visibility = if (it.isLastChange) View.VISIBLE else View.GONE

                        findViewById<TextView>(R.id.tvStockText).apply {
                            // For a known start on an item that is not unavailable, the text is
                            // the collection-date string filled with the day count from
                            // daysFromToday. Otherwise it uses the stock text from DimensionUtils
                            // without a time.
                            if (it.pickupInterval.intervalStart != null && !it.isUnavailable()) {
                                val futureDate =
                                    it.pickupInterval.intervalStart.parseUtcMillis()
                                val daysLeft = futureDate.daysFromToday()
                                text = String.format(
                                    context.getString(R.string.discover_bucket_collection_in_certain_date), daysLeft
                                )
                            } else
                                text = DimensionUtils.getStockText(context, it, showTime = false)
                        }

                        findViewById<LinearLayout>(R.id.stockLayout).background = DimensionUtils.getStockBackground(
                            context,
                            it,
                            isIdle = false
                        )
                    }

                    findViewById<TextView>(R.id.tvNew).visibility =
                        if (itemIsNew) View.VISIBLE else View.GONE

                    // The old price shows only when a regular value exists and its minorUnits are
                    // not 0, so a zero-value Price hides it.
                    if (information.displayValue != null && (information.displayValue as Price).minorUnits != 0) {
                        findViewById<TextView>(R.id.tvOldPrice).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvOldPrice).text =
                            information.displayValue.formatPrice()
                        // The strike-through flag is ORed into the existing paint flags so the
                        // other flags already set on the text are kept.
                        findViewById<TextView>(R.id.tvOldPrice).paintFlags =
                            findViewById<TextView>(R.id.tvOldPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        findViewById<TextView>(R.id.tvOldPrice).visibility = View.GONE
                    }

                    // Unavailable items fade the cover and gradient to 40% opacity. Available ones
                    // are reset to full opacity because a reused row may still be faded.
                    findViewById<ImageView>(R.id.ivStoreCoverImage).alpha =
                        if (DimensionUtils.isAvailable(this)) 1.0f else 0.4f
                    findViewById<LinearLayout>(R.id.gradient).alpha =
                        if (DimensionUtils.isAvailable(this)) 1.0f else 0.4f

                    findViewById<TextView>(R.id.distance).text = itemDistance.format()
                    // The text is set even for 0.0, but a distance of exactly 0.0 hides the view.
                    if (itemDistance == 0.0) {
                        findViewById<TextView>(R.id.distance).setVisible(false)
                    } else {
                        findViewById<TextView>(R.id.distance).setVisible(true)
                    }

                    // The rating, icon, separator and spacer show only when a rating exists, and
                    // the separator and spacer also need a non-zero distance. "#.0" always prints
                    // one decimal and drops a leading zero, so 4 becomes 4.0 and 0.5 becomes .5.
                    information.averageOverallRating?.let {
                        findViewById<TextView>(R.id.itemRating).setVisible(true)
                        findViewById<ImageView>(R.id.ratingIcon).setVisible(true)
                        findViewById<View>(R.id.distanceSeparator).setVisible(true)
                        findViewById<View>(R.id.space).setVisible(true)
                        findViewById<TextView>(R.id.itemRating).text =
                            DecimalFormat("#.0").format(information.averageOverallRating!!.rating)
                        if (itemDistance == 0.0) {
                            findViewById<View>(R.id.distanceSeparator).setVisible(false)
                            findViewById<View>(R.id.space).setVisible(false)
                        } else {
                            findViewById<View>(R.id.distanceSeparator).setVisible(true)
                            findViewById<View>(R.id.space).setVisible(true)
                        }

                    } ?: run {
                        findViewById<TextView>(R.id.itemRating).setVisible(false)
                        findViewById<ImageView>(R.id.ratingIcon).setVisible(false)
                        findViewById<View>(R.id.distanceSeparator).setVisible(false)
                        findViewById<View>(R.id.space).setVisible(false)
                    }

                    // Each bind replaces the click listener so that it captures this row's Item
                    // and holder.
                    findViewById<FavoriteIconView>(R.id.favIcon).setOnClick {

                        // The Item is captured as a local because inside launch, this refers to
                        // the coroutine scope.
                        val item = this
                        // Runs on the default dispatcher off the main thread, so the row is
                        // touched only through post below.
                        GlobalScope.launch {

                            try {
                                // The token is validated before the first request is sent.
                                TokenUtil.validateToken()

                                try {
                                    // The shared client is created on demand, with the same
                                    // arguments at both call sites.
                                    if (ApiClient.instance == null) {
                                        ApiClient.instance = ApiClient(true, true)
                                    }
                                    // Sends the negated current flag; the local flag is flipped
                                    // only after a request succeeds.
                                    ApiClient.instance!!.service.setItemFavorite(
                                        item.information.itemId,
                                        SetFavoriteRequest(!item.favorite)
                                    )
                                } catch (ex: Exception) {
                                    // On HTTP 401 the request is sent once more if RetryPolicy allows it
                                    if (!ex.hasHttpCode(401) || !TokenUtil.refreshToken()) throw ex
                                    // The retry recreates the client if it is missing and sends
                                    // the same request again; a second failure reaches the outer
                                    // catch.
                                    if (ApiClient.instance == null) {
                                        ApiClient.instance = ApiClient(true, true)
                                    }
                                    ApiClient.instance!!.service.setItemFavorite(
                                        item.information.itemId,
                                        SetFavoriteRequest(!item.favorite)
                                    )
                                }

                                // Flipping the flag here keeps the shared Item in step with the
                                // server for later binds and for onItemChanged.
                                item.favorite = !item.favorite
                                this@BrowseListItem.onItemChanged(item)

                                // post moves the icon update onto the main thread, where views may
                                // be changed.
                                holder.view.post {
                                    holder.view.findViewById<FavoriteIconView>(R.id.favIcon).updateBackground(
                                        item.favorite,
                                        true
                                    )
                                }

                                // The flag is set only after a successful request, never on the
                                // failure path.
                                AppSettings.favoriteUpdated = true

                            } catch (ex: Throwable) {
                                // Failures are ignored; the favorite state stays unchanged
                            }
                        }
                    }

                    // The spoken description joins the store, item name, stock, pickup label,
                    // distance, sale price and regular value, with "... " after each part as a
                    // separator.
                    contentDescription = if (item == null) {
                        ""
                    } else {
                        StringBuilder()
                            .append(store.storeNameAndBranch).append("... ")
                            .append(DimensionUtils.getItemName(context, this)).append("... ")
                            .append(DimensionUtils.getStockDescription(context, this)).append("... ")
                            .append(context.formatPickupLabel(pickupInterval, itemState, false)).append("... ")
                            .append(distance.format()).append("... ")
                            .append(
                                String.format(
                                    context.getString(R.string.voice_over_sale_price),
                                    information.displayPrice.formatPrice()
                                )
                            ).append("... ")
                            .append(
                                String.format(
                                    context.getString(R.string.voice_over_regular_value),
                                    information.displayValue.formatPrice()
                                )
                            ).append("... ")
                            .toString()
                    }
                }


            }
        }
    }
}
