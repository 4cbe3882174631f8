/*
 * Shows a single Item as a discover row card. init inflates the layout and works out tablet
 * detection once. setItem then fills in the logo, distance, store, title, pickup or state text,
 * price, colors based on active state, the stock badge and an accessibility description. Card
 * width is set separately through setItemWidth. Computed widths and the tablet flag live in the
 * companion object, so every instance shares one measurement. setItem takes a DiscoverItem but
 * requires it to be an Item.
 */
package multistore

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.discover3.DiscoverRowView
import app.util.DimensionUtils
import app.util.DimensionUtils as StockStatusChecker
import app.util.DistanceFormatter
import app.util.formatPickupLabel
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import dagger.hilt.android.internal.managers.FragmentComponentManager

class ItemView(context: Context?, attrs: AttributeSet?, defStyle: Int = 0) :
    DiscoverRowView(context, null, defStyle) {
    companion object {
        /**
         * Card widths shared by every ItemView; -1 means not yet computed, and once set they are
         * reused.
         */
        private var maxWidth = -1
        private var fullWidth = -1
        /**
         * Set by the first ItemView created and reused after that; null until then.
         */
        var isTablet: Boolean? = null
    }

    init {
        inflate(getContext(), R.layout.store_view_item_view, this)
        itemContainer = findViewById(R.id.clContainer)
        // The device counts as a tablet when it reports no phone type or when the isTablet boolean
        // resource is true.
        if (isTablet == null) {
            val tm =
                getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            isTablet = tm.phoneType == TelephonyManager.PHONE_TYPE_NONE
                    || getContext().getResources().getBoolean(R.bool.isTablet)
        }
    }

    /**
     * Show Stock Icon
     */
    private fun setStockIcon(item: Item) {
        // The badge is hidden only when both interval bounds exist and
        // StockStatusChecker.isAvailable returns false. An item missing either bound always shows
        // the badge.
        if (item.pickupInterval.intervalStart != null &&
            item.pickupInterval.intervalEnd != null &&
            !StockStatusChecker.isAvailable(item)
        ) {
            findViewById<TextView>(R.id.stockIcon).setVisibility(GONE)
        } else {
            findViewById<TextView>(R.id.stockIcon).setVisibility(VISIBLE)
            findViewById<TextView>(R.id.stockIcon).setText(
                DimensionUtils.formatStockText(
                    getContext(), item
                )
            )
            findViewById<TextView>(R.id.stockIcon).setBackground(
                DimensionUtils.stockBackground(getContext(), item)
            )
        }
    }

    override fun getItem(): DiscoverItem?
    {
        return super.getItem()
    }

    override fun setItem(item: DiscoverItem?)
    {
        super.setItem(item)
        // This cast throws unless the DiscoverItem is a non-null Item.
        val i = item as Item
        val logoView = findViewById<ImageView>(R.id.logo)

        // Clears any earlier image from the logo before a new one is set or loaded.
        DimensionUtils.clearImage(logoView)

        if (DimensionUtils.isEmptyUrl(i.information.coverPicture.currentUrl)) {
            // An empty cover URL leaves the logo transparent instead of loading an image.
            findViewById<ImageView>(R.id.logo).setImageResource(android.R.color.transparent)
        } else {
            // The result of FragmentComponentManager.findActivity(context) must be an Activity or this cast throws.
            DimensionUtils.loadImage(
                FragmentComponentManager.findActivity(context) as Activity,
                i.information.coverPicture.currentUrl,
                findViewById<ImageView>(R.id.logo)
            )
        }

        findViewById<TextView>(R.id.distance).setText(DistanceFormatter.formatDistance(i.distance))
        findViewById<TextView>(R.id.storeName).setText(i.store.storeNameAndBranch)
        findViewById<TextView>(R.id.itemName).setText(
            DimensionUtils.formatItemTitle(getContext(), i)
        )
        findViewById<TextView>(R.id.itemName).setVisibility(View.VISIBLE)
        var info: CharSequence = formatPickupLabel(
            context,
            i.pickupInterval, i.itemState, false
        )
        // For sold-out and sales-ended items, the pickup label is replaced by a state subtitle.
        if (i.itemState == ItemState.SOLD_OUT || i.itemState == ItemState.SALES_ENDED) {
            info = DimensionUtils.formatStateSubtitle(context, i, false, 4)
        }
        findViewById<TextView>(R.id.itemInfo).setText(info)
        findViewById<TextView>(R.id.itemPrice).setText(
            DistanceFormatter.formatPrice(
                i.information.displayPrice,
                1
            )
        )
        // Active items get a black name and a dark green price; otherwise both are gray.
        if (DimensionUtils.isActive(i)) {
            findViewById<TextView>(R.id.itemName).setTextColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.black
                )
            )
            findViewById<TextView>(R.id.itemPrice).setTextColor(
                ContextCompat.getColor(context, R.color.brand_green_dark)
            )
        } else {
            findViewById<TextView>(R.id.itemName).setTextColor(ContextCompat.getColor(context, R.color.gray))
            findViewById<TextView>(R.id.itemPrice).setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
        setStockIcon(i)

        // Accessibility: describe the full card at the container level
        itemContainer?.contentDescription = (
            i.store.storeNameAndBranch + "... " +
            DimensionUtils.formatItemTitle(context, i) + "... " +
            DimensionUtils.formatStockText(context, i) + "... " +
            formatPickupLabel(context, i.pickupInterval, i.itemState, false) + "... " +
            DistanceFormatter.formatDistance(i.distance) + "... " +
            DistanceFormatter.formatPrice(i.information.displayPrice, 1) + "... "
        )
    }

    /**
     * Sets the container width. If the caller passes true on a device not detected as a tablet,
     * the width is the display width minus 32dp. Otherwise it is the display width minus 56dp,
     * capped at 360dp; on a detected tablet, a width under the cap is raised to the cap. For
     * example, a 1080px display at density 3 gives 1080 − 168 = 912px, which is under the 1080px
     * cap: a phone uses 912px and a tablet uses 1080px.
     */
    fun setItemWidth(isTablet: Boolean) {
        val activity = FragmentComponentManager.findActivity(getContext()) as Activity
        var width: Int
        val container = findViewById<View>(R.id.clContainer) as ConstraintLayout?
        val fullWidthMode = isTablet && !ItemView.isTablet!!
        if (fullWidthMode) {
            // The first call measures the display; later calls reuse the cached value.
            if (fullWidth == -1) {
                val size = Point()
                activity.windowManager.defaultDisplay.getSize(size)
                fullWidth = size.x - DimensionUtils.dpToPx(32)
            }
            width = fullWidth
        } else {
            if (maxWidth != -1) {
                width = maxWidth
            } else {
                val maxCardWidth =
                    DimensionUtils.dpToPx(360)
                val size = Point()
                activity.windowManager.defaultDisplay.getSize(size)
                width = size.x - DimensionUtils.dpToPx(56)
                if (width <= maxCardWidth) maxWidth =
                    if (ItemView.isTablet!!) maxCardWidth else width
                else maxWidth = maxCardWidth
                width = maxWidth
            }
        }
        // Throws if the inflated layout has no clContainer.
        val params = container!!.getLayoutParams()
        params.width = width
        container.setLayoutParams(params)
    }
}
