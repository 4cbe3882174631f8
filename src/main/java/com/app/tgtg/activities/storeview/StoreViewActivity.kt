/*
 * Shows one store: a header filled from the store in the intent or the loaded one, and a list
 * whose rows are fixed section views. onCreate needs a store id, taken from the store extra or
 * from store_id, and closes the screen without one. If the view model already holds the store, the
 * sections are built at once. Otherwise a loading popup is shown and loadStore runs in the
 * activity's coroutine scope.
 */
package com.app.tgtg.activities.storeview

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiCallback
import app.rating.LoadingPopup
import app.store.ContactDetailsView
import app.store.GoogleDescriptionView
import app.store.StoreAddressView
import app.store.StoreItemsView
import app.store.StoreView
import app.store.view.StoreInfoViewModel
import app.store.view.loadStore
import app.ui.BaseActivity
import app.util.DistanceFormatter
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import kotlinx.coroutines.launch
import app.util.loadImage

/**
 * Store page: header, description with map, address, contact details and the store's other items.
 * Opened with a store Parcelable or a store_id, plus from_deeplink, we_care and an optional bucketId.
 */
class StoreViewActivity : BaseActivity() {

    companion object {
        const val CLASS_INIT = 0

        /** The page's sections, each bound to the loaded store. */
        fun createStoreDisplay(activity: StoreViewActivity, store: StoreInformation, storeName: String): List<StoreView> {
            // Every section is bound to the store before the adapter is set, so rows are filled
            // from the first layout. The items section gets a mutable copy of the store's items
            // (empty when null), plus we_care (default false) and bucketId from the intent.
            val sections = listOf(
                GoogleDescriptionView(activity, null),
                StoreAddressView(activity),
                ContactDetailsView(activity),
                StoreItemsView(
                    activity,
                    store.items.orEmpty().toMutableList(),
                    activity.intent.getBooleanExtra("we_care", false),
                    activity.intent.getStringExtra("bucketId")
                )
            )
            sections.forEach { it.bindStore(store) }
            activity.findViewById<RecyclerView>(R.id.rvItemList).adapter = SectionAdapter(sections)
            // The given name goes into the header only when the store has no name of its own.
            if (store.storeName == null) activity.findViewById<TextView>(R.id.tvStoreName).text = storeName
            return sections
        }
    }

    /**
     * The view type equals the position, so position n creates a holder wrapping sections[n]
     * itself. Every row therefore gets its own holder, recycling only ever hands a holder back to
     * its own section, and binding has nothing to do.
     */
    private class SectionAdapter(val sections: List<StoreView>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int = position
        override fun getItemCount(): Int = sections.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(sections[viewType].apply {
                // Full width, with the height taken from the section's content.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private val infoViewModel: StoreInfoViewModel by viewModels()

    var storeDisplay: List<StoreView>? = null

    var loadingPopup: LoadingPopup? = null

    var isLoading = false

    fun storeInfoViewModel(): StoreInfoViewModel = infoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_view)
        findViewById<RecyclerView>(R.id.rvItemList).layoutManager = LinearLayoutManager(this)
        findViewById<ImageView>(R.id.ibBack).setOnClick { onBackPressed() }
        addDisposable(margins.subscribe { MultiCallback(this, 4).accept(it) })

        val store = intent.getParcelableExtra<StoreInformation>("store")
        // An id from the Parcelable wins over the store_id extra.
        val storeId = store?.store_id ?: intent.getStringExtra("store_id")
        if (storeId == null) {
            finish()
            return
        }
        // Shows what the passed store already has while the full one loads.
        store?.let { updateHeader(it) }
        val cached = infoViewModel.storeInfo
        if (cached != null) {
            storeDisplay = createStoreDisplay(this, cached, cached.storeNameAndBranch ?: "")
            updateHeader(cached)
        } else {
            isLoading = true
            loadingPopup = LoadingPopup(this).also { it.showOnView(findViewById(android.R.id.content)) }
            // The passed store's name, or an empty string without one, is handed to loadStore.
            launch { loadStore(storeId, store?.storeNameAndBranch ?: "", false) }
        }
    }

    /**
     * Fills in the name, formatted distance and logo. With a cached store it runs after the call
     * for the passed store, so the cached values win.
     */
    fun updateHeader(store: StoreInformation) {
        findViewById<TextView>(R.id.tvStoreName).text = store.storeNameAndBranch
        findViewById<TextView>(R.id.distance).text = DistanceFormatter.formatDistance(store.distance)
        loadImage(this, store.logoPicture.currentUrl, findViewById(R.id.storeLogo))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so this slide pair replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
