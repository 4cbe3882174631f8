/*
 * Lists other nearby items in a horizontal strip under the item being viewed. Init inflates the
 * layout, binds the RecyclerView, title and spacer into an ItemListBinding and gives the list a
 * horizontal LinearLayoutManager. setData then removes the current item from the given list, hands
 * the remaining items to an ItemListAdapter together with a FavoriteClickLambda for this view, and
 * sets the title text.
 */
package com.app.tgtg.activities.itemview.modules

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings as ViewBindingHelper

import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item

import itemmodules.ModuleView
import branolin.ItemListAdapter
import branolin.FavoriteClickLambda

import app.databinding.ItemListBinding

class NearByStoresModuleView(context: Context, attrs: AttributeSet?): ModuleView(context, attrs) {

    lateinit var binding: ItemListBinding

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_nearby, this, false)
        this.addView(rootView)
        // Cast before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before the missing-view check runs.
        val rootLayout = rootView as RelativeLayout
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.rvStoreList
        run {
            val rvStoreList = ViewBindingHelper.findChildViewById(rootView, R.id.rvStoreList) as RecyclerView?
            if (rvStoreList != null) {
                missingId = R.id.title
                val title = ViewBindingHelper.findChildViewById(rootView, R.id.title) as TextView?
                if (title != null) {
                    missingId = R.id.view
                    val spacerView = ViewBindingHelper.findChildViewById<View>(rootView, R.id.view)
                    if (spacerView != null) {
                        binding = ItemListBinding(rootLayout, rootLayout, rvStoreList, title, spacerView)
                        // Set only once the binding exists; passing false keeps the first entry at
                        // the start edge.
                        rvStoreList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        return@run
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }

    fun setData(data: List<Item>) {
        // Compares against item at call time, so item must be set before setData. With a current
        // id of "42" and ids "41", "42" and "43", the adapter gets "41" and "43"; with no item the
        // comparison is against null.
        val storeList = data.filter { findItem -> findItem.information.itemId != item?.information?.itemId }
        // A new adapter is built on every call and replaces the previous one.
        binding.listView.adapter = ItemListAdapter(storeList, FavoriteClickLambda(this))
        binding.messageView.text = context.getText(R.string.item_view_nearby_title)
    }

    var onFavoriteClick: ((DiscoverItem) -> Unit)? = null
    fun getData(): List<Item>? {
        return null
    }

}
