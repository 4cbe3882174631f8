/*
 * Renders one hidden-store row: a title, a store logo and either an open icon or a delete icon.
 * Its layout is inflated at construction, so setting item or calling setMode later fills views
 * that already exist. The mode decides whether the whole row or only the delete icon reacts to
 * clicks.
 */
package app.ui.hiddenstores

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.landing.BackArrowClickListener
import app.landing.ClickDispatcher
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

class HiddenStoreItemView(
    context: Context,
    val onShowConsumer: androidx.core.util.Consumer<Item>,
    val onDeleteConsumer: androidx.core.util.Consumer<Item>
) : LinearLayout(context) {

    /**
     * A null value is stored but leaves the views unchanged.
     */
    var item: Item? = null
        set(value) {
            field = value
            if (value == null) return
            var storeNameWithBranch = value.store.storeNameAndBranch
            if (storeNameWithBranch != null) {
                // The title joins the store name and branch with the item name, for example
                // "Corner Shop (Evening bag)"; without a store name, only the item name is shown.
                storeNameWithBranch = "$storeNameWithBranch (${DimensionUtils.getItemName(getContext(), value)})"
            } else {
                storeNameWithBranch = DimensionUtils.getItemName(getContext(), value)
            }
            findViewById<TextView>(R.id.tvTitle).setText(storeNameWithBranch)
            findViewById<ImageView>(R.id.ivStoreLogo).let { imageView ->
                DimensionUtils.loadImage(imageView.getContext() as Activity, value.logoPicture.currentUrl, findViewById(R.id.ivStoreLogo))
            }
        }

    init {
        // Adds the row layout as children of this view; every findViewById in this class depends
        // on it.
        LinearLayout.inflate(context, R.layout.hidden_store_list_item, this)
    }

    fun setSelectableBackground(selectable: Boolean) {
        if (selectable) {
            val typedValue = TypedValue()
            // Resolves the theme's selectable-item background to a resource id. The else branch's
            // resource 0 clears the background.
            getContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            val containerView = findViewById<ConstraintLayout>(R.id.container) as ViewGroup
            containerView.setBackgroundResource(typedValue.resourceId)
        } else {
            val containerView = findViewById<ConstraintLayout>(R.id.container) as ViewGroup
            containerView.setBackgroundResource(0)
        }
    }

    /**
     * Mode 0 makes the whole row tappable; mode 1 routes taps only to the delete icon. Any other
     * value changes nothing.
     */
    fun setMode(mode: Int) {
        when (mode) {
            0 -> {
                findViewById<ImageView>(R.id.ivOpen).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ivDelete).setVisibility(View.GONE)
                setSelectableBackground(true)
                // setOnClickListener below makes the view clickable again, so in this mode the row
                // ends up clickable.
                setClickable(false)
                setOnClickListener(BackArrowClickListener(this, 6))
            }
            1 -> {
                findViewById<ImageView>(R.id.ivDelete).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ivOpen).setVisibility(View.GONE)
                setSelectableBackground(false)
                // A null listener still marks the view clickable, so setClickable(false) must come
                // after it to keep the row inert.
                setOnClickListener(null)
                setClickable(false)
                findViewById<ImageView>(R.id.ivDelete).setOnClickListener(ClickDispatcher(this, 7))
            }
        }
    }

    companion object {
        /**
         * Mode 0 is the open-icon mode handled first in setMode.
         */
        const val DEFAULT_MODE = 0
    }
}
