/*
 * Renders the sold-out state of an item together with a favourite control. Init inflates the
 * sold-out layout, resolves its six child views in order into a FavoriteItemBinding, and throws
 * with the missing view's name if any lookup fails. The item setter, declared after init, matches
 * the favourite icon to item.favorite, attaches a SoldOutClickHandler carrying this view and the
 * item, and shows the favourite prompt only while the item is not a favourite.
 */
package com.app.tgtg.activities.itemview.modules

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBindings as ViewBindingHelper

import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.response.Item

import itemmodules.ModuleView
import branolin.SoldOutClickHandler
import app.util.setVisible

import app.databinding.FavoriteItemBinding

class SoldOutStateModuleView(context: Context, attrs: AttributeSet?) : ModuleView(context, attrs) {

    lateinit var binding: FavoriteItemBinding

    companion object {
        const val initialValue = 0
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_sold_out_state, this, false)
        this.addView(rootView)
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.clSoldOutFavView
        run {
            val clSoldOutFavView =
                ViewBindingHelper.findChildViewById(rootView, R.id.clSoldOutFavView) as ConstraintLayout?
            if (clSoldOutFavView != null) {
                missingId = R.id.ibSoldOutFavorite
                val ibSoldOutFavorite =
                    ViewBindingHelper.findChildViewById(rootView, R.id.ibSoldOutFavorite) as FavoriteIconView?
                if (ibSoldOutFavorite != null) {
                    missingId = R.id.nextSaleStartTime
                    val nextSaleStartTime =
                        ViewBindingHelper.findChildViewById(rootView, R.id.nextSaleStartTime) as TextView?
                    if (nextSaleStartTime != null) {
                        // Throws ClassCastException unless the layout root is a RelativeLayout.
                        val rootLayout = rootView as RelativeLayout
                        missingId = R.id.soldOutFavMessage
                        val soldOutFavMessage =
                            ViewBindingHelper.findChildViewById(rootView, R.id.soldOutFavMessage) as TextView?
                        if (soldOutFavMessage != null) {
                            missingId = R.id.view
                            val spacerView = ViewBindingHelper.findChildViewById<View>(rootView, R.id.view)
                            if (spacerView != null) {
                                missingId = R.id.view1
                                val secondSpacerView = ViewBindingHelper.findChildViewById<View>(rootView, R.id.view1)
                                if (secondSpacerView != null) {
                                    // Arguments must follow FavoriteItemBinding's parameter order;
                                    // the root layout fills two slots.
                                    binding = FavoriteItemBinding(
                                        rootLayout, clSoldOutFavView, ibSoldOutFavorite, nextSaleStartTime,
                                        rootLayout, soldOutFavMessage, spacerView, secondSpacerView
                                    )
                                    return@run
                                }
                            }
                        }
                    }
                }
            }
            // getResourceName gives the package:type/name form of the missing ID.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }


    /**
     * A callback that takes an Item; this class only stores it.
     */
    var onFavoriteClick: ((Item) -> Unit)? = null

    /** Offers to favourite the store of the sold-out item, unless it already is a favourite. */
    override var item: Item? = null
        set(value) {
            field = value
            // A null item is stored, but the setter returns here and leaves the icon, handler and
            // prompt as the previous item set them.
            val item = value ?: return
            binding.favoriteIconView.updateBackground(item.favorite, false)
            // Each assignment attaches a new handler holding that item, so taps act on the most
            // recent non-null item.
            binding.favoriteIconView.setOnClickListener(SoldOutClickHandler(this, item, 0))
            // The icon background and the prompt's visibility both follow item.favorite, so they
            // change together on each assignment.
            binding.clSoldOutFavView.setVisible(!item.favorite)
        }
}
