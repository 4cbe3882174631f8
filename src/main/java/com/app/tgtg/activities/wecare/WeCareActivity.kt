/*
 * Shows a paged, pull-to-refresh list backed by WeCareViewModel, plus a popup reached through a
 * read-more banner. onCreate wires the RecyclerView, observers, refresh and scroll paging, then
 * requests page 0. loadList resolves a location once and hands it to the view model. `page` is
 * shared state: the refresh handler resets it and the scroll listener increments it. Whether the
 * popup was dismissed is stored per user in AppSettings.usersettings; onAttachedToWindow reads it
 * and the popup's dismiss listener writes it.
 */
package com.app.tgtg.activities.wecare

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.access.ChangeObserver
import app.checkout2.ActivityEventObserver
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import app.data.local.AppSettings2 as AppSettings
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.itemview.DelayedCallback
import app.itemview.RefreshCarouselAction
import kotlinx.android.synthetic.main.wecare_view.*
import kotlinx.coroutines.launch
import app.rating.ConfirmPopupBuilder
import app.ui.BaseActivity
import app.util.setOnClick
import app.wecare.WeCareViewModel
import app.wecare.loadList
import wecarelist.WeCareAdapter

class WeCareActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val viewModel: WeCareViewModel by viewModels()
    var page = 0
    var latLng: LatLngInfo? = null
    lateinit var adapter: WeCareAdapter
    var layoutManager: LinearLayoutManager? = null
    lateinit var onScrollListener: RecyclerView.OnScrollListener


    fun showWeCarePopup() {
        // No popup is built once the activity is finishing.
        if (isFinishing) return
        ConfirmPopupBuilder(this)
            .setTitle(R.string.wecare_popup_title)
            .setMessage(R.string.wecare_popup_description)
            .setPositiveText(R.string.wecare_popup_button)
            .setDismissListener {
                // The key starts with the user id, so each user on the device keeps a separate
                // flag; the banner is shown again as the way back to the popup.
                AppSettings.usersettings.edit().putBoolean(UserDataManager.getUser().userId + "_wecarepopupdismissed", true).apply()
                readMoreBanner.visibility = View.VISIBLE
            }
            .show()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This is the same per-user key the dismiss listener writes. While it is unset, the banner
        // stays hidden and RefreshCarouselAction is posted to run 1000 ms later on this thread's
        // Handler.
        if (!AppSettings.usersettings.getBoolean(UserDataManager.getUser().userId + "_wecarepopupdismissed", false)) {
            readMoreBanner.visibility = View.GONE
            Handler().postDelayed(RefreshCarouselAction(this, 6), 1000)
        } else {
            readMoreBanner.visibility = View.VISIBLE
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super, so these slide animations replace the default back transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wecare_view)

        tvToolbarTitle.text = getString(R.string.wecare_list_title)
        adapter = WeCareAdapter()
        adapter.shouldRefreshWithNotifiedChanged = false


        layoutManager = object : LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        ) {
            // Rows added without their own layout params fill the list's width and wrap their
            // height.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }


        itemList.layoutManager = layoutManager
        itemList.adapter = adapter


        viewModel.lazyLiveData.value.observe(this, ChangeObserver(this, 13))
        viewModel.errorLiveData.observe(this, ActivityEventObserver(this, 8))
        loadList(0)
        swipeRefreshLayout.setOnRefreshListener {
            // Clears the rows first so stale rows are not shown while page 0 reloads. `page` is
            // reset so later scroll loads continue from page 1.
            adapter.hideAll()
            page = 0
            loadList(0)
            viewModel.clearCache()
        }
        // Loads the next page once the list is scrolled close enough to its end
        onScrollListener = object : RecyclerView.OnScrollListener() {
            private var visibleThreshold = 10
            // This runs only when the scroll state changes, not on every scrolled pixel. It loads
            // the next page when the last visible position reaches totalItemCount -
            // visibleThreshold, and then resets the threshold for the next check.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = layoutManager ?: return
                val visibleItemCount: Int = manager.childCount
                val totalItemCount: Int = manager.itemCount
                val pastVisiblesItems: Int = manager.findFirstVisibleItemPosition()
                // An empty list loads nothing and leaves the threshold unchanged.
                if (totalItemCount == 0) {
                    return
                }
                val threshold = (totalItemCount - visibleThreshold)
                // After a load, the threshold becomes max(-pageSize, visibleThreshold - pageSize);
                // otherwise it becomes min(10, pageSize + 5). For example, with pageSize 20 and 40
                // items, threshold 10 fires at 30 and then drops to -10. The next check would need
                // a position beyond the item count, so it does not load and sets the threshold
                // back to 10.
                visibleThreshold = if (visibleItemCount + pastVisiblesItems >= threshold) {
                    loadList(++page)
                    val d = -viewModel.pageSize
                    val nextThreshold = if (d < visibleThreshold - viewModel.pageSize) {
                        visibleThreshold - viewModel.pageSize
                    } else {
                        d
                    }
                    nextThreshold
                } else {
                    val defaultThreshold = 10
                    if (defaultThreshold > viewModel.pageSize + 5) {
                        viewModel.pageSize + 5
                    } else {
                        defaultThreshold
                    }
                }
            }
        }


        itemList.addOnScrollListener(onScrollListener)
        adapter.listener = DelayedCallback(this, 7)


        readMoreBanner.setOnClick {
            showWeCarePopup()
        }
        ivToolbarBack.setOnClickListener { onBackPressed() }
        onViewsCreated()
    }


    fun loadList(data: Int) {
        launch {

            // The location is fetched only until one is obtained. After a failure latLng stays
            // null, so the next call tries again.
            if (latLng == null) {
                try {
                    latLng = LocationManager.getInstance(this@WeCareActivity).awaitLatLng()
                } catch (e: Throwable) {
                    // The list is still loaded without a location
                }
            }


            // The view model's page numbers start at 1, one above `page`, so the first request is
            // page 1.
            viewModel.loadList(latLng, data + 1)
        }
    }
}
