/*
 * Shows an upsell card that, when tapped, opens UpsellStoresActivity with the pickup location's
 * coordinates and a right-to-left slide animation. The layout is inflated in init and stays as
 * inflated until showUpsellCard is set to true. bindOrder only stores the order, and the click
 * does not read it.
 */
package app.order.reminder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.setOnClick
import app.util.setVisible
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.UpsellStoresActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.StoreLocation

class UpsellCardView(context: Context) : OrderCardView(context) {

    var pickupLocation: StoreLocation? = null

    /**
     * Setting true makes the root layout visible; setting false only records the flag and leaves
     * the current visibility unchanged.
     */
    var showUpsellCard: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<LinearLayout>(R.id.rootUpsellLayout).setVisible(true)
            }
        }

    init {
        inflate(context, R.layout.order_upsell_card, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<LinearLayout>(R.id.rootUpsellLayout).setOnClick {
            // The cast assumes the view was built with an Activity context; any other context
            // throws ClassCastException on click.
            val activity = context as Activity
            // Null when pickupLocation was never assigned; the click still starts the activity in
            // that case.
            val pickupLatLng = pickupLocation?.latLngInfo
            val intent: Intent = Intent(activity, UpsellStoresActivity::class.java)
            intent.putExtra("pickup_location", pickupLatLng)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }

    /**
     * binds order to the view
     * @param order - order to bind
     */
    override fun bindOrder(order: Order) {
        this.order = order
    }
}
