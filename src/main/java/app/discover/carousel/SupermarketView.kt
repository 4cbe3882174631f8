/*
 * Binds one StoreInformation to a card layout inflated into this LinearLayout. Assigning item
 * fills the store name, branch, cover image, logo and distance, and sets an accessibility
 * description. Views are looked up by id on every assignment, so they must already exist from the
 * init inflation.
 */
package app.discover.carousel

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.util.DistanceFormatter
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.loadRoundedCornersImage

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation

class SupermarketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, null, defStyleAttr) {
    init {
        // Inflating with this as the root attaches the layout's children directly, so the item
        // setter's findViewById calls can find them.
        inflate(getContext(), R.layout.discover_supermarket_view, this)
    }

    var item: StoreInformation? = null
        set(value) {
            // The !! below throws on null, so callers must assign a non-null store.
            field = value
            value!!.apply {
                // Empty text hides its view. A later non-empty value shows it again, so a view can
                // be reused across stores.
                if (this.storeName.isEmptyOrNull()) {
                    findViewById<TextView>(R.id.storeName).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.storeName).text = this.storeName
                    findViewById<TextView>(R.id.storeName).visibility = View.VISIBLE
                }
                if (this.branch.isEmptyOrNull()) {
                    findViewById<TextView>(R.id.branchName).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.branchName).text = this.branch
                    findViewById<TextView>(R.id.branchName).visibility = View.VISIBLE
                }
                // Setting a transparent image clears the previous store's picture when this store
                // has no URL. Otherwise the image is loaded through the Activity behind the
                // context.
                if (this.coverImage.currentUrl.isEmptyOrNull()) {
                    findViewById<ImageView>(R.id.storeCoverImage).setImageResource(android.R.color.transparent)
                } else {
                    (dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) as Activity).loadImage(this.coverImage.currentUrl, findViewById(R.id.storeCoverImage))
                }
                if (this.logoPicture.currentUrl.isEmptyOrNull()) {
                    findViewById<ImageView>(R.id.ivStoreLogo).setImageResource(android.R.color.transparent)
                } else {
                    (dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context) as Activity).loadRoundedCornersImage(this.logoPicture.currentUrl, findViewById(R.id.ivStoreLogo))
                }

                findViewById<TextView>(R.id.distance).text = DistanceFormatter.formatDistance(distance)

                // The container lookup may return null; in that case no content description is
                // set.
                findViewById<CardView?>(R.id.clContainer)?.let {
                    it.contentDescription =
                        "${this.storeName}... ${this.branch ?: ""}... ${DistanceFormatter.formatDistance(this.distance)}... "
                }
            }
        }
}
