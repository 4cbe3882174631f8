/*
 * Shows a store preview in a bottom sheet that starts hidden at zero peek height, fetches the
 * store in the background, then opens half-expanded with logo, name, branch, distance and an item
 * list. The constructor wires the close button, an about link that opens StoreViewActivity, and
 * the recycler adapter, then launches loadStore on the caller's scope. loadStore validates the
 * token and calls requestStore, retrying once after a 401 when refreshToken returns true. It hands
 * the result to updateUi on the main dispatcher, and any failure dismisses the sheet and reports
 * the error.
 */
package app.store.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils
import app.util.DistanceFormatter
import app.util.TokenUtil
import app.util.isHttpStatus
import app.util.isNotEmpty
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StorePreviewBottomSheet(
    private val activity: Activity,
    private val bucketId: String?,
    var store: StoreInformation,
    private val scope: CoroutineScope
) : BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme) {

    private val contentView: View = View.inflate(context, R.layout.store_preview_bottom_sheet, null)
    private val adapter: StorePreviewAdapter

    init {
        setContentView(contentView)

        val bottomSheetBehavior = BottomSheetBehavior.from(contentView.parent as View)
        // A peek height of 0 keeps the empty sheet out of view until updateUi switches it to
        // automatic height once data has arrived.
        bottomSheetBehavior.setPeekHeight(0)
        if (window != null) {
            window!!.attributes.windowAnimations = R.style.DialogAnimation
        }

        findViewById<ImageView>(R.id.imClose)!!.setOnClick {
            dismiss()
        }

        findViewById<TextView>(R.id.storePreviewAbout)!!.setOnClick {
            val intent = Intent(activity, StoreViewActivity::class.java)
            // store is read when the link is clicked, so after loading the intent carries the
            // fetched store rather than the one passed to the constructor.
            intent.putExtra("store", store)
            bucketId?.let {
                intent.putExtra("bucketId", it)
            }
            intent.putExtra("from_deeplink", false)
            intent.putExtra("we_care", false)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }

        adapter = StorePreviewAdapter(activity)
        findViewById<RecyclerView>(R.id.rvItemList)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.rvItemList)!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Loading starts during construction, before show() is called, on whatever dispatcher the
        // supplied scope uses.
        scope.launch { loadStore() }
    }

    private suspend fun loadStore() {
        try {
            TokenUtil.validateToken()
            val data: StoreInformation = try {
                requestStore()
            } catch (e: Exception) {
                // An unauthorized response is retried once when the retry policy allows it
                if (e.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                    // This second attempt is outside the inner try, so if it fails too the error
                    // goes straight to the outer catch; other errors are rethrown unchanged.
                    requestStore()
                } else {
                    throw e
                }
            }
            // The scope may run this coroutine off the main thread, so view updates are switched
            // to Main here.
            withContext(Dispatchers.Main) { updateUi(data) }
        } catch (t: Throwable) {
            // Any Throwable ends up here, including a failed retry or a null hit by a !! in
            // requestStore, and the sheet closes before the error is shown.
            dismiss()
            DimensionUtils.handleError(context, t)
        }
    }

    private suspend fun requestStore(): StoreInformation {
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        val service = ApiClient.instance!!.service
        // A null store_id or userId throws a NullPointerException, which is not a 401, so it is
        // not retried and loadStore dismisses the sheet.
        val storeId = store.store_id!!
        val userId = UserDataManager.instance.getUser().userId!!
        val location = LocationManager.getInstance(activity).getLocation()
        return service.getStore(storeId, StoreRequest(userId, location))
    }

    private fun updateUi(data: StoreInformation) {
        store = data
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_STORE_PREVIEW)

        val bottomSheetBehavior = BottomSheetBehavior.from(contentView.parent as View)
        bottomSheetBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO)

        findViewById<ConstraintLayout>(R.id.storePreviewBottomSheet)!!.requestLayout()
        // With a ratio of 0.7 the half-expanded state shows the sheet at 70% of the parent's
        // height.
        bottomSheetBehavior.setHalfExpandedRatio(0.7f)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)

        val logoPictureURL = store.logoPicture.currentUrl

        DimensionUtils.prepareImageView(findViewById<ImageView>(R.id.ivStoreLogo)!!)
        DimensionUtils.loadImage(activity, logoPictureURL, findViewById<ImageView>(R.id.ivStoreLogo)!!)

        when {
            DimensionUtils.isTextEmpty(store.storeName) -> {
                findViewById<TextView>(R.id.storeName)!!.visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.storeName)!!.text = store.storeName
                findViewById<TextView>(R.id.storeName)!!.visibility = View.VISIBLE
            }
        }
        when {
            DimensionUtils.isTextEmpty(store.branch) -> {
                findViewById<TextView>(R.id.branchName)!!.visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.branchName)!!.text = store.branch
                findViewById<TextView>(R.id.branchName)!!.visibility = View.VISIBLE
            }
        }
        val distance = DistanceFormatter.format(store.distance)
        findViewById<TextView>(R.id.distance)!!.text = distance

        // The cast does not copy the list, so removeAll below also removes sold-out entries from
        // store.items itself.
        val items: ArrayList<Item> = store.items as ArrayList<Item>
        val soldOutItems: ArrayList<Item> = ArrayList()
        adapter.items.clear()
        if (isNotEmpty(items)) {
            // Items that are not available are moved to the end of the list
            for (i in items.indices) {
                if(DimensionUtils.isAvailable(items[i]))
                    continue

                soldOutItems.add(items[i])
            }
            items.removeAll(soldOutItems)

            adapter.items.addAll(items)
            if(isNotEmpty(soldOutItems)) {
                // soldOutPosition is the index of the first sold-out row; it is not reset when
                // nothing is sold out.
                adapter.soldOutPosition = items.size
                adapter.items.addAll(soldOutItems)
            }
        }
        // The whole list was cleared and refilled, so a full refresh is used rather than ranged
        // notifications.
        adapter.notifyDataSetChanged()
    }
}
