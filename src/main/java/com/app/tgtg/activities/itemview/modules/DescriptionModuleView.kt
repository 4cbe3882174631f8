/*
 * Presents an item's description as a module inside the item screen. Construction inflates the
 * description layout, resolves every child view by ID and packs them into an ItemDetailsBinding,
 * so the binding exists before anything else reads it. Setting item writes the description text,
 * toggles the footer, wires a tap handler and registers a layout listener that receives the panel,
 * this view and the binding. createTagView builds standalone tag labels that a caller adds to a
 * layout.
 */
package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings as ViewBindingHelper

import com.app.tgtg.R

import itemmodules.ModuleView
import com.app.tgtg.model.remote.item.response.Item
import branolin.DescriptionLayoutListener
import branolin.AllergensClickListener
import app.util.setVisible
import app.util.setOnClick

import app.util.DimensionUtils

import app.databinding.ItemDetailsBinding

class DescriptionModuleView(context: Context, attrs: AttributeSet?) : ModuleView(context, attrs)  {


    /**
     * Assigned only at the end of init once every view is found, and init throws otherwise, so any
     * constructed instance has it set before the item setter reads it.
     */
    lateinit var binding: ItemDetailsBinding
    @JvmField
    var index = 0

    companion object {
        const val initialValue = 0
    }

    /** Shows the item's description, measured once laid out, and opens the allergens note on tap. */
    override var item: Item? = null
        set(value) {
            field = value
            // A null item, null information or null description all give null here, which clears
            // the text.
            val description = value?.information?.description
            binding.description.text = description
            // isNullOrBlank treats null, empty and whitespace-only text alike, so a description of
            // "  " hides the footer just as null does.
            binding.footer.setVisible(!description.isNullOrBlank())
            // A new AllergensClickListener built around this view is attached on each assignment.
            binding.root.setOnClick(AllergensClickListener(this))
            // The listener runs on a global layout pass, after the new text has been laid out, so
            // any measuring it does sees the updated size rather than the previous item's.
            binding.panel.viewTreeObserver.addOnGlobalLayoutListener(DescriptionLayoutListener(binding.panel, this, binding))
        }

    init {
        // Inflated against this view with attachToRoot false, so the root gets layout params
        // generated for this parent; the next line then attaches it by hand.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_view_description, this, false)
        this.addView(rootView)
        // Resolves each child view; fails with the ID of the first one that is missing
        var missingId = R.id.allergensBtn
        run {
            val allergensBtn = ViewBindingHelper.findChildViewById(rootView, R.id.allergensBtn) as RelativeLayout?
            if (allergensBtn != null) {
                missingId = R.id.bottomTabText
                val bottomTabText = ViewBindingHelper.findChildViewById(rootView, R.id.bottomTabText) as TextView?
                if (bottomTabText != null) {
                    missingId = R.id.description
                    val description = ViewBindingHelper.findChildViewById(rootView, R.id.description) as TextView?
                    if (description != null) {
                        // This cast throws ClassCastException unless the layout's root is a
                        // RelativeLayout; the same root fills two slots of the binding.
                        val rootLayout = rootView as RelativeLayout
                        missingId = R.id.descriptionLayout
                        val descriptionLayout =
                            ViewBindingHelper.findChildViewById(rootView, R.id.descriptionLayout) as LinearLayout?
                        if (descriptionLayout != null) {
                            missingId = R.id.genericDescriptionLayout
                            val genericDescriptionLayout =
                                ViewBindingHelper.findChildViewById(rootView, R.id.genericDescriptionLayout) as LinearLayout?
                            if (genericDescriptionLayout != null) {
                                missingId = R.id.iconAcorn
                                val iconAcorn = ViewBindingHelper.findChildViewById(rootView, R.id.iconAcorn) as ImageView?
                                if (iconAcorn != null) {
                                    missingId = R.id.itemDescriptionLayout
                                    val itemDescriptionLayout =
                                        ViewBindingHelper.findChildViewById(rootView, R.id.itemDescriptionLayout) as RelativeLayout?
                                    if (itemDescriptionLayout != null) {
                                        missingId = R.id.readMoreChevron
                                        val readMoreChevron =
                                            ViewBindingHelper.findChildViewById(rootView, R.id.readMoreChevron) as ImageView?
                                        if (readMoreChevron != null) {
                                            missingId = R.id.title
                                            val title = ViewBindingHelper.findChildViewById(rootView, R.id.title) as TextView?
                                            if (title != null) {
                                                missingId = R.id.typeLayout
                                                val typeLayout =
                                                    ViewBindingHelper.findChildViewById(rootView, R.id.typeLayout) as LinearLayout?
                                                if (typeLayout != null) {
                                                    missingId = R.id.view
                                                    val spacerView = ViewBindingHelper.findChildViewById<View>(rootView, R.id.view)
                                                    if (spacerView != null) {
                                                        missingId = R.id.view1
                                                        val secondSpacerView =
                                                            ViewBindingHelper.findChildViewById<View>(rootView, R.id.view1)
                                                        if (secondSpacerView != null) {
                                                            // Arguments must follow ItemDetailsBinding's
                                                            // parameter order; several views share a type, so a
                                                            // swapped pair would still compile.
                                                            binding = ItemDetailsBinding(
                                                                rootLayout, allergensBtn, bottomTabText, description,
                                                                rootLayout, descriptionLayout, genericDescriptionLayout,
                                                                iconAcorn, itemDescriptionLayout, readMoreChevron, title,
                                                                typeLayout, spacerView, secondSpacerView
                                                            )
                                                            // Leaves the run block and skips the throw below;
                                                            // every failed null check falls through to that
                                                            // throw.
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
            }
            // getResourceName turns the integer ID into its package:type/name form for the
            // message.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }


    /**
     * Returns an unattached tag label; the caller decides where it goes.
     */
    fun createTagView(tagText: String): View {
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The 8 passes through DimensionUtils.dp before becoming the end margin, and an end margin
        // moves to the left side in right-to-left layouts.
        layoutParams.marginEnd = DimensionUtils.dp(8)

        // The style is applied as a theme, so the TextView takes its default text attributes from
        // body_medium_green.
        val contextThemeWrapper: Context = ContextThemeWrapper(context, R.style.body_medium_green)
        return TextView(contextThemeWrapper).apply {
            this.layoutParams = layoutParams
            // Inside apply, context resolves to the TextView's own themed context, so the drawable
            // is loaded under that theme.
            background =  context.getDrawable(R.drawable.item_view_tag_background)
            text = tagText
        }
    }


}
