/*
 * Displays an item's average overall rating and how many ratings it rests on, as a module of the
 * item screen. Init inflates the rating layout and resolves its views into an ItemInfoBinding,
 * throwing with the missing view's resource name if one is absent. The item setter first decides
 * the module's visibility, then fills two text views: a one-decimal score and a pluralized count.
 * ratingItems holds BadgeView2 instances on the view; nothing shown here adds to it.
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
import java.text.DecimalFormat

import app.rating.BadgeView2

import app.databinding.ItemInfoBinding

class ItemRatingModuleView(context: Context, attrs: AttributeSet?): ModuleView(context, attrs) {

    /**
     * Assigned only when every lookup in init succeeds; otherwise init throws, so the item setter
     * can read it without a check.
     */
    lateinit var binding: ItemInfoBinding
    @JvmField
    var ratingItems: ArrayList<BadgeView2> = ArrayList<BadgeView2>()

    /** Shows the item's average overall rating and how many ratings it rests on; hidden while it has none. */
    override var item: Item? = null
        set(value) {
            field = value
            val rating = value?.information?.averageOverallRating
            // Visibility is set before the early return, so a null rating still hides the module.
            // A count of 0 also hides it but does not return, so the texts below are still written
            // while the module stays GONE.
            visibility = if (rating == null || rating.ratingCount == 0) View.GONE else View.VISIBLE
            if (rating == null) return
            // "#.0" keeps exactly one decimal and drops a leading zero: 4.56 gives "4.6", 4 gives
            // "4.0" and 0.5 gives ".5". A new DecimalFormat is built on each call and uses the
            // default locale's decimal separator.
            binding.status.text = context.getString(R.string.item_view_rating_value, DecimalFormat("#.0").format(rating.rating))
            // The count both picks the plural form and fills the format argument: in English, 1
            // takes the "one" form and 12 takes the "other" form, each with the number inserted.
            binding.caption.text = resources.getQuantityString(R.plurals.item_view_rating_count, rating.ratingCount, rating.ratingCount)
        }

    init {
        // attachToRoot is false so the inflated root gets this parent's layout params; addView on
        // the next line attaches it.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_item_rating, this, false)
        this.addView(rootView)
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.badgeLayout
        run {
            val badgeLayout = ViewBindingHelper.findChildViewById(rootView, R.id.badgeLayout) as LinearLayout?
            if (badgeLayout != null) {
                missingId = R.id.explainer
                val explainer = ViewBindingHelper.findChildViewById(rootView, R.id.explainer) as TextView?
                if (explainer != null) {
                    missingId = R.id.llRatingExplainer
                    val llRatingExplainer =
                        ViewBindingHelper.findChildViewById(rootView, R.id.llRatingExplainer) as LinearLayout?
                    if (llRatingExplainer != null) {
                        missingId = R.id.moduleTitle
                        val moduleTitle = ViewBindingHelper.findChildViewById(rootView, R.id.moduleTitle) as TextView?
                        if (moduleTitle != null) {
                            missingId = R.id.overallRatingBadgeBorder
                            val overallRatingBadgeBorder =
                                ViewBindingHelper.findChildViewById<View>(rootView, R.id.overallRatingBadgeBorder)
                            if (overallRatingBadgeBorder != null) {
                                missingId = R.id.overallRatingBadgeLayout
                                val overallRatingBadgeLayout =
                                    ViewBindingHelper.findChildViewById(rootView, R.id.overallRatingBadgeLayout) as LinearLayout?
                                if (overallRatingBadgeLayout != null) {
                                    missingId = R.id.ratingIcon
                                    val ratingIcon = ViewBindingHelper.findChildViewById(rootView, R.id.ratingIcon) as ImageView?
                                    if (ratingIcon != null) {
                                        missingId = R.id.ratingLayout
                                        val ratingLayout =
                                            ViewBindingHelper.findChildViewById(rootView, R.id.ratingLayout) as LinearLayout?
                                        if (ratingLayout != null) {
                                            missingId = R.id.ratingValue
                                            val ratingValue =
                                                ViewBindingHelper.findChildViewById(rootView, R.id.ratingValue) as TextView?
                                            if (ratingValue != null) {
                                                missingId = R.id.tvTop3Highlights
                                                val tvTop3Highlights =
                                                    ViewBindingHelper.findChildViewById(rootView, R.id.tvTop3Highlights) as TextView?
                                                if (tvTop3Highlights != null) {
                                                    missingId = R.id.view
                                                    val spacerView = ViewBindingHelper.findChildViewById<View>(rootView, R.id.view)
                                                    if (spacerView != null) {
                                                        // rootView is cast inline here, so a root that is
                                                        // not a RelativeLayout throws ClassCastException
                                                        // only after every lookup has passed. Arguments must
                                                        // follow ItemInfoBinding's parameter order.
                                                        binding = ItemInfoBinding(
                                                            rootView as RelativeLayout, badgeLayout, explainer,
                                                            llRatingExplainer, moduleTitle, overallRatingBadgeBorder,
                                                            overallRatingBadgeLayout, ratingIcon, ratingLayout,
                                                            ratingValue, tvTop3Highlights, spacerView
                                                        )
                                                        // Skips the throw below; every failed null check
                                                        // falls through to it.
                                                        return@run
                                                    }
                                                }
                                            }
                                        }
                                    }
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
}
