/*
 * Inflates an icon-and-label layout into this LinearLayout and fills both from XML attributes.
 */
package com.app.tgtg.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.di.ResourceIds
import com.app.tgtg.R
import kotlinx.android.synthetic.main.large_icon_button.view.*

class LargeIconButton(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.large_icon_button, this, true)

        // Without attributes, the inflated layout's own icon and label stay. With attributes,
        // index 1 sets the label and index 0 the icon, falling back to R.string.join_tgtg_as_store
        // and R.drawable.ic_store_solid when unset.
        if (attrs != null) {
            val typeArray: TypedArray =
                context.obtainStyledAttributes(attrs, ResourceIds.iconTextAttrs, 0, 0)
            label.text = resources.getText(
                typeArray.getResourceId(
                    1,
                    R.string.join_tgtg_as_store
                )
            )
            icon.setImageResource(typeArray.getResourceId(0, R.drawable.ic_store_solid))
            typeArray.recycle()
        }
    }
}
