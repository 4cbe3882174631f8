/*
 * Shows where an item is collected and makes the store row tappable. Init inflates the address
 * layout, looks up each child by ID in a fixed order and builds an ItemFooterBinding, throwing
 * with the resource name of the first view that is missing. Setting item then fills the title from
 * the pickup or store location and attaches a StoreInfoClickListener built around this view.
 */
package com.app.tgtg.activities.itemview.modules

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings as ViewBindingHelper

import com.app.tgtg.R

import itemmodules.ModuleView
import com.app.tgtg.model.remote.item.response.Item
import branolin.StoreInfoClickListener
import app.util.setOnClick

import app.databinding.ItemFooterBinding

class ItemAddressModuleView(context: Context, attrs: AttributeSet?) : ModuleView(context, attrs)  {


    lateinit var binding: ItemFooterBinding

    companion object {
        const val initialValue = 0
    }

    /** Shows where the item is collected; the store row opens the store's page. */
    override var item: Item? = null
        set(value) {
            field = value
            // The fallback to the store's location applies only when pickupLocation itself is
            // null; a pickup location with no address or street address gives null and clears the
            // text instead of using the store's.
            binding.title.text = (value?.pickupLocation ?: value?.store?.storeLocation)?.address?.streetAddress
            // A new listener is attached on each assignment, so it always refers to this view as
            // it stands.
            binding.container.setOnClick(StoreInfoClickListener(this))
        }

    init {
        // attachToRoot is false so the root receives layout params for this parent; addView on the
        // next line attaches it.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_address, this, false)
        this.addView(rootView)
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.border
        run {
            val border = ViewBindingHelper.findChildViewById<View>(rootView, R.id.border)
            if (border != null) {
                missingId = R.id.iconChevron
                val iconChevron = ViewBindingHelper.findChildViewById(rootView, R.id.iconChevron) as ImageView?
                if (iconChevron != null) {
                    missingId = R.id.iconPin
                    val iconPin = ViewBindingHelper.findChildViewById(rootView, R.id.iconPin) as ImageView?
                    if (iconPin != null) {
                        missingId = R.id.infoFields
                        val infoFields = ViewBindingHelper.findChildViewById(rootView, R.id.infoFields) as LinearLayout?
                        if (infoFields != null) {
                            // Throws ClassCastException unless the layout root is a
                            // RelativeLayout.
                            val rootLayout = rootView as RelativeLayout
                            missingId = R.id.storeAdress
                            val storeAdress = ViewBindingHelper.findChildViewById(rootView, R.id.storeAdress) as TextView?
                            if (storeAdress != null) {
                                missingId = R.id.storeInfoLayout
                                val storeInfoLayout =
                                    ViewBindingHelper.findChildViewById(rootView, R.id.storeInfoLayout) as RelativeLayout?
                                if (storeInfoLayout != null) {
                                    // Arguments must follow ItemFooterBinding's parameter order;
                                    // the root layout fills two of the slots.
                                    binding = ItemFooterBinding(
                                        rootLayout, border, iconChevron, iconPin, infoFields, rootLayout,
                                        storeAdress, storeInfoLayout
                                    )
                                    return@run
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; missingId then holds the ID that failed.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }

}
