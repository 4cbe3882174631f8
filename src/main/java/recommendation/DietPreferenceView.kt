/*
 * Builds a selector row for one dietary preference from a label string and an optional icon. init
 * inflates and binds the row, then updateChecked applies the colors for the given state.
 * updateChecked can be called again to toggle; it only swaps the text, icon tint and row
 * background colors and never hides anything.
 */
package recommendation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import androidx.core.content.ContextCompat as ContextCompat2
import app.databinding.ListRowBinding
import androidx.core.widget.ImageViewCompat as ImageTint
import androidx.core.view.ViewCompat as BackgroundTint

@SuppressLint("ViewConstructor")
class DietPreferenceView @JvmOverloads constructor(
    context: Context,
    @StringRes stringRes: Int,
    @DrawableRes iconResource: Int,
    isSelected: Boolean,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, null, defStyleAttr) {

    /**
     * Assigned once in init and used by updateChecked for every later state change.
     */
    var binding: ListRowBinding

    init {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.recommendation_selector_diet_preference_item, this, false)
        // The row is inflated unattached and added here exactly once.
        addView(v)
        binding = ListRowBinding.bind(v)
        // Zero width with weight 1 lets sibling rows split a horizontal parent evenly.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F)

        // -1 means the preference has no icon
        if (iconResource == -1) {
            // GONE also removes the icon's space from the row, not just its drawing.
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.setImageResource(iconResource)
        }
        // getText keeps any styling spans defined in the string resource.
        binding.text.text = resources.getText(stringRes)
        updateChecked(isSelected)
    }

    fun updateChecked(isSelected: Boolean) {
        with(binding) {
            text.setTextColor(
                ContextCompat2.getColor(
                    context,
                    if (isSelected) android.R.color.white else R.color.brand_green_dark
                )
            )
            // The icon is tinted with the same color as the text, so its drawable shows white when
            // selected and dark green when not.
            ImageTint.setImageTintList(
                icon,
                ColorStateList.valueOf(
                    ContextCompat2.getColor(
                        context,
                        if (isSelected) android.R.color.white else R.color.brand_green_dark
                    )
                )
            )
            // The background is the inverse pair: dark green behind white content when selected,
            // light gray behind dark green content otherwise.
            BackgroundTint.setBackgroundTintList(
                rowLayout,
                ColorStateList.valueOf(
                    ContextCompat2.getColor(
                        context,
                        if (isSelected) R.color.brand_green_dark else R.color.gray_lightest
                    )
                )
            )
        }
    }
}
