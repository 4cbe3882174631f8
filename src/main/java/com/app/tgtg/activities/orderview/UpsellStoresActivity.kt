/*
 * Lists stores with stock near a pickup location passed as a parcelable extra. Its search covers
 * pickups from now until midnight. It sends a single first-page request of up to 20 items within
 * radius 3.0 through its own OrderViewModel and shows a loading view while the request runs.
 * Without the extra, it shows an error toast and leaves. Otherwise, item updates go to a
 * dispatcher, and list clicks go to a click handler that receives this activity.
 */
package com.app.tgtg.activities.orderview

import android.os.Bundle
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.data.local.UserDataManager
import app.orderview.OrderRepository
import app.orderview.OrderViewModel
import app.orderview.UpsellItemClickHandler
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.setLightStatusBar
import app.util.setOnClick
import app.util.setVisible
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.google.android.material.appbar.AppBarLayout
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class UpsellStoresActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Same factory as the order screen, but this activity's own store gives it a separate view
     * model instance.
     */
    val lazyViewModel = ViewModelLazy(
        OrderViewModel::class,
        { viewModelStore },
        { OrderViewModel.OrderViewModelFactory(OrderRepository(applicationContext)) }
    )

    @JvmField
    var adapterRegistry: FastItemAdapter<AbstractItem<*, *>> = FastItemAdapter()

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLightStatusBar(this, R.color.background_beige)
        setContentView(R.layout.discover_browse_buckets)

        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClick { onBackPressed() }
        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.upsell_list_title)
        bindAppBarToList(findViewById<AppBarLayout>(R.id.appBarLayout), findViewById<RecyclerView>(R.id.rvView))

        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_UPSELL_LIST)

        // The let block ends in a Unit call, so success is non-null exactly when the location
        // extra exists and the request was sent.
        val success: Unit? = intent.extras?.getParcelable<LatLngInfo>("pickup_location")?.let { location ->

            // Pickups from now until midnight today
            val calendar = Calendar.getInstance()
            // Current hour and minute today with seconds reset; for example, at 18:45 the result
            // is today at 18:45:00.
            val earliestDate = buildPickupTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], 0)
            // A lenient Calendar turns hour 24 into 00:00 of the next day, which ends the window
            // at midnight tonight.
            val latestDate = buildPickupTime(24, 0, 0)

            lazyViewModel.value.fetchUpsellItems(ListItemRequest.Builder()
                .setUserId(UserDataManager.instance.currentUser.userId!!)
                .setLocation(location)
                .setRadius(3.0)
                .setWithStockOnly(true)
                .setPickupEarliest(earliestDate)
                .setPickupLatest(latestDate)
                .setPage(1)
                .setPageSize(20)
                .build()
            )

            findViewById<TGTGLoadingView>(R.id.loadingProgressBar).setVisible(true)
        }

        // Leaves before any observer or click listener is attached, so a missing location never
        // reaches the list setup.
        if (success == null) {
            Toast.makeText(this, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            onBackPressed()
            return
        }

        lazyViewModel.value.items.observe(this, LiveDataObserverDispatcher(this, 10))
        val clickHandler = UpsellItemClickHandler(this)
        // Delegates to the handler and returns false, so the adapter does not treat the click as
        // consumed.
        adapterRegistry.withOnClickListener { v, a, item, position -> clickHandler(v, a, item, position); false }
    }

    // Today's date at the given time, moved to tomorrow when dayOffset is 1
    fun buildPickupTime(hour: Int, minute: Int, dayOffset: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        if (dayOffset == 1) {
            calendar.add(Calendar.DATE, 1)
        }
        return calendar.time
    }

}
