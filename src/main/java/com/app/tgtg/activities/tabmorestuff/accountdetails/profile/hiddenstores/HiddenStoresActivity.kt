/*
 * Lists the user's hidden stores and lets them open an unlock flow. onCreate sets the initial
 * visibility (loading shown; list, empty view, unlock button and toolbar action hidden), fills a
 * vertical RecyclerView through HiddenStoresAdapter, and wires observers to the view model's
 * hidden-store count, unlocked stores and navigation events before asking it to load. Every
 * activity result triggers another load, and request 234 returning OK shows a success snackbar.
 * Back returns to the main screen when this activity is the task root.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.list2.RevealCallback
import app.callbacks.DeferredUiAction
import app.checkout2.ActivityEventObserver
import app.checkout2.ShareAndPrivacyClickListener
import app.di.Navigator
import app.access.ChangeObserver
import app.rating.SnackbarBuilder
import app.ui.BaseActivity
import actions.ItemActionHandler
import stores.HiddenStoresAdapter
import app.ui.hiddenstores.HiddenStoresViewModel
import app.util.DimensionUtils
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

class HiddenStoresActivity : BaseActivity() {

    /**
     * The viewModels delegate scopes the model to this activity, so it survives configuration
     * changes.
     */
    val viewModel: HiddenStoresViewModel by viewModels()

    lateinit var adapter: HiddenStoresAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hidden_stores_view)
        DimensionUtils.applyWindowColor(window, this, android.R.color.white)

        val entityName = this.findViewById<TextView>(R.id.tvToolbarTitle)
        entityName.setText(R.string.hidden_stores_toolbar_title)
        val loadingView = this.findViewById<TGTGLoadingView>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE
        val noItemsView = this.findViewById<LinearLayout>(R.id.noItems)
        noItemsView.visibility = View.GONE
        val unlockStoreView = this.findViewById<Button>(R.id.btnUnlockStore)
        unlockStoreView.visibility = View.GONE
        // Finds the same button as unlockStoreView; tapping it asks the view model to open the
        // unlock screen.
        val btnUnlockStore = this.findViewById<Button>(R.id.btnUnlockStore)
        btnUnlockStore.setOnClick {
            viewModel.openUnlockScreen()
        }
        val ibToolbarBack = this.findViewById<ImageButton>(R.id.ivToolbarBack)
        ibToolbarBack.setOnClick {
            onBackPressed()
        }

        adapter = HiddenStoresAdapter(this)
        // Each of the adapter's callbacks is built around this activity and is assigned before the
        // adapter is attached to a layout manager.
        adapter.revealCallback = RevealCallback(this, 3)
        adapter.actionHandler = ItemActionHandler(this, 6)
        adapter.deferredAction = DeferredUiAction(this, 11)

        val list = findViewById<RecyclerView>(R.id.itemList)
        list.adapter = adapter
        // Overriding the default layout params makes each row fill the list's width and wrap its
        // own height.
        layoutManager = object : LinearLayoutManager(this@HiddenStoresActivity, LinearLayoutManager.VERTICAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // Hidden at first, like the empty view and unlock button, while the loading view shows.
        list.visibility = View.GONE
        list.adapter = list.adapter
        list.layoutManager = layoutManager
        // The gap comes from the fixed value in SpacingDecoration, so every item gets 20 px below
        // it.
        list.addItemDecoration(SpacingDecoration(20))
        list.itemAnimator = DefaultItemAnimator()

        val ibAction = this.findViewById<ImageButton>(R.id.ibAction)
        ibAction.visibility = View.GONE
        ibAction.setImageResource(R.drawable.ic_pen_light_icon)
        ibAction.setOnClickListener(ShareAndPrivacyClickListener(this, 4))

        // Each observer is built around this activity and is registered with the activity as
        // lifecycle owner, so it receives updates only while the activity is active.
        val observer = com.adyen.checkout.issuerlist.LiveDataObserverDispatcher(this, 14)
        val changeObserver = ChangeObserver(this, 11)
        val eventObserver = ActivityEventObserver(this, 7)
        viewModel.getHiddenStoreCount().observe(this, observer)
        viewModel.getUnlockedStores().observe(this, changeObserver)
        viewModel.navigationEvents.observe(this, eventObserver)
        // Set when another screen launches this one after a successful unlock; the snackbar
        // appears 600 ms later.
        if (intent.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false)) {
            SnackbarBuilder(this)
                .setMessageRes(R.string.hidden_stores_unlock_succes_message)
                .setDelayMillis(600)
                .display()
        }

        onViewsCreated()

        // Runs after the observers are attached, so the first results reach them.
        viewModel.loadUnlockedStores()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads after every result, whatever the request or result code, so unlocks made in the
        // launched screen appear in the list.
        viewModel.loadUnlockedStores()
        if (requestCode == 234 && resultCode == Activity.RESULT_OK) {
            SnackbarBuilder(this)
                .setMessageRes(R.string.hidden_stores_unlock_succes_message)
                .setDelayMillis(600)
                .display()
        }
    }

    override fun onBackPressed() {
        // As task root there is no screen below, so the main activity is started rather than
        // leaving the app.
        if (isTaskRoot) {
            Navigator.startMainActivity(this)
        } else {
            super.onBackPressed()
        }
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    // add spacing between the items
    class SpacingDecoration(spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * Leaves the top, left and right offsets at zero and sets only the bottom gap.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = 20
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
