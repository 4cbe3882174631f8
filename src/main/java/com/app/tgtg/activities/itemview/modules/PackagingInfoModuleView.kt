/*
 * Turns an item's packaging option into a line of guidance text and shows it as a module. Init
 * inflates the packaging layout and binds its dot, text, title and spacer views into an
 * ItemSummaryBinding, throwing with the name of the first missing view. The item setter maps each
 * listed PackagingOptions value to a string resource and hides the whole module when no mapping
 * applies.
 */
package com.app.tgtg.activities.itemview.modules

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings as ViewBindingHelper

import com.app.tgtg.R

import itemmodules.ModuleView
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.item.response.Item

import app.databinding.ItemSummaryBinding

class PackagingInfoModuleView(context: Context, attrs: AttributeSet?): ModuleView(context, attrs) {

    lateinit var binding: ItemSummaryBinding

    /** Tells what to bring for the item's packaging option, as the order screen does; hidden when the store gave none. */
    override var item: Item? = null
        set(value) {
            field = value
            // A null item, null information, null option, or any option not listed here reaches
            // else and gives null.
            val text = when (value?.information?.packagingOption) {
                PackagingOptions.CANT_BRING_ANYTHING -> context.getText(R.string.item_view_directions_packaging_cant_bring_anything)
                PackagingOptions.BAG_ALLOWED -> context.getText(R.string.item_view_directions_packaging_bag_allowed)
                PackagingOptions.MUST_BRING_BAG -> context.getText(R.string.item_view_directions_packaging_must_bring_bag)
                PackagingOptions.MUST_BRING_PACKAGING -> context.getText(R.string.item_view_directions_packaging_must_bring_packaging)
                PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> context.getText(R.string.item_view_packaging_additional_charge_description)
                PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> context.getText(R.string.item_view_packaging_additional_mandated_charge_description)
                else -> null
            }
            // Null text hides the module and also clears infoMessage, so a later item with an
            // option shows only its own text.
            visibility = if (text == null) View.GONE else View.VISIBLE
            binding.infoMessage.text = text
        }

    init {
        // attachToRoot is false so the root gets layout params for this parent before addView
        // attaches it.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_package_info, this, false)
        this.addView(rootView)
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.dot
        run {
            val dot = ViewBindingHelper.findChildViewById(rootView, R.id.dot) as TextView?
            if (dot != null) {
                // Throws ClassCastException unless the layout root is a RelativeLayout; the root
                // fills two slots of the binding.
                val rootLayout = rootView as RelativeLayout
                missingId = R.id.packagingText
                val packagingText = ViewBindingHelper.findChildViewById(rootView, R.id.packagingText) as TextView?
                if (packagingText != null) {
                    missingId = R.id.title
                    val title = ViewBindingHelper.findChildViewById(rootView, R.id.title) as TextView?
                    if (title != null) {
                        missingId = R.id.view
                        val spacerView = ViewBindingHelper.findChildViewById<View>(rootView, R.id.view)
                        if (spacerView != null) {
                            // Arguments must follow ItemSummaryBinding's parameter order.
                            binding = ItemSummaryBinding(rootLayout, dot, rootLayout, packagingText, title, spacerView)
                            return@run
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; missingId names that view.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }
}
