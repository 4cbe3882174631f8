/*
 * Builds the card for one recommendation category, tinted with the given background color and
 * labelled with the category's text. Unlike the other selector views, the card tint is set once in
 * init. Selection changes only the check image, an overlay, a badge and the title color.
 * updateChecked runs at the end of init with the constructor's flag and again on each toggle.
 */
package recommendation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import appdata.Category
import com.app.tgtg.R
import androidx.core.content.ContextCompat as ContextCompat2
import app.databinding.CardBinding
import androidx.core.view.ViewCompat as BackgroundTint

@SuppressLint("ViewConstructor")
class RecommendationCategoryView @JvmOverloads constructor(
    context: Context,
    val category: Category,
    @ColorRes backgroundColor: Int,
    @DrawableRes image: Int,
    isSelected: Boolean,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, null, defStyleAttr) {

    /**
     * Assigned once in init; updateChecked reads it on every state change.
     */
    var binding: CardBinding

    init {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.recommendation_selector_category_item, this, false)
        addView(v)
        binding = CardBinding.bind(v)
        // -1 means the category has no icon
        if (image == -1) {
            // A missing image hides the icon view entirely instead of leaving an empty slot.
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.setImageResource(image)
        }
        // This tint comes from the caller and is not touched by updateChecked, so it stays the
        // same in both states.
        BackgroundTint.setBackgroundTintList(
            binding.card,
            ColorStateList.valueOf(
                ContextCompat2.getColor(
                    context,
                    backgroundColor
                )
            )
        )
        binding.titleText.text = resources.getText(category.labelRes)
        updateChecked(isSelected)
    }

    fun updateChecked(selected: Boolean) {
        // Swaps between the rounded checked and unchecked check mark images.
        binding.image.setImageResource(
            if (selected) {
                R.drawable.ic_check_mark_rounded
            } else {
                R.drawable.ic_checkmark_unchecked_rounded
            }
        )
        // The overlay covers the card only while it is unselected, and the badge shows only while
        // it is selected. INVISIBLE keeps their space, so the card's layout does not shift on
        // toggle.
        binding.overlay.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        binding.badgeIcon.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        binding.titleText.setTextColor(
            ContextCompat2.getColor(
                context,
                if (selected) R.color.brand_green_dark else R.color.gray
            )
        )
    }
}
