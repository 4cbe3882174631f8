/*
 * Builds a labelled button view from a Builder's title, icon and tint resource ids, inflating its
 * layout into itself during construction. Any Builder field left at its default of 0 is skipped,
 * so the inflated layout keeps its own text, icon or colours for that field.
 */
package app.rating

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.tgtg.R
import kotlinx.android.synthetic.main.add_something_button.view.*

class AddSomethingButton(builder: Builder) : ConstraintLayout(builder.context) {
    init {
        inflate(builder.context, R.layout.add_something_button, this)
        if (builder.titleRes > 0) {
            tvAddSomethingLabel.setText(builder.titleRes)
        }
        // The start drawable is replaced, and the top, end and bottom drawables are set to null.
        if (builder.iconRes > 0) {
            tvAddSomethingLabel.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context, builder.iconRes), null, null, null
            )
        }
        // Runs after the icon step so a newly set icon is tinted too. The tint covers every
        // non-null compound drawable, and SRC_IN keeps each drawable's shape while replacing its
        // colours.
        if (builder.tintColor > 0) {
            for (drawable in tvAddSomethingLabel.compoundDrawables) {
                if (drawable != null) {
                    drawable.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(
                            tvAddSomethingLabel.context,
                            builder.tintColor
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
    }

    class Builder constructor(
        val context: Context
    ) {
        @StringRes
        var titleRes: Int = 0

        @DrawableRes
        var iconRes: Int = 0

        @ColorRes
        var tintColor: Int = 0
    }
}
