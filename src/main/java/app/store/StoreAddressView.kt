/*
 * Shows a store's street address in a list row and opens a map to the store when the directions
 * button is tapped.
 */
package app.store

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.di.Navigator
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation

class StoreAddressView(context: Context) : StoreView(context) {
    init {
        inflate(context, R.layout.store_view_address, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bindStore(store: StoreInformation) {
        this.store = store
        // A null street address leaves the text empty.
        findViewById<TextView>(R.id.tvAddress).text = store.storeLocation.address.streetAddress

        // The tap requires the context to be an Activity and calls Navigator only when both the
        // street address and coordinates are present; otherwise it does nothing.
        findViewById<ConstraintLayout>(R.id.directionsBtn).setOnClick {
            val location = store.storeLocation
            if (location.address.streetAddress != null && location.latLngInfo != null) {
                Navigator.INSTANCE.openMap(
                    context as Activity,
                    location.address.streetAddress!!,
                    location.latLngInfo!!.latitude,
                    location.latLngInfo!!.longitude
                )
            }
        }
    }
}
