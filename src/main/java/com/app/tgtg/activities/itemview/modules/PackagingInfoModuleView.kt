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

import app.databinding.ItemSummaryBinding

/**
 * Hosts the packaging info layout and exposes its child views through binding; construction throws
 * if any required child is absent.
 */
class PackagingInfoModuleView(context: Context, attrs: AttributeSet?): ModuleView(context, attrs) {

    lateinit var binding: ItemSummaryBinding

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_package_info, this, false)
        this.addView(rootView)
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.dot
        run {
            val dot = ViewBindingHelper.findChildViewById(rootView, R.id.dot) as TextView?
            if (dot != null) {
                // The root must be a RelativeLayout; otherwise this cast throws before the
                // remaining lookups.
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
                            // rootLayout is passed both as the binding root and as a named view.
                            binding = ItemSummaryBinding(rootLayout, dot, rootLayout, packagingText, title, spacerView)
                            return@run
                        }
                    }
                }
            }
            // Reached only when a lookup returned null.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }
}
