/*
 * When the footer is tapped, expands a clamped description: it lifts the line limit and animates
 * the text height from its visible size to its full measured size over 350 ms.
 */
package branolin

import android.animation.ValueAnimator
import android.view.View
import app.databinding.ItemDetailsBinding
import com.app.tgtg.activities.itemview.modules.DescriptionModuleView

internal class ExpandDescriptionClickListener(
    private val binding: ItemDetailsBinding,
    private val moduleView: DescriptionModuleView,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener is detached first, so the expansion runs only once.
        binding.footer.setOnClickListener(null)
        binding.description.maxLines = Int.MAX_VALUE
        val moduleBinding = moduleView.binding
        // The start height is the visible part, e.g. 8 lines at 40px start at 5 × 40 = 200px,
        // since only five lines show.
        val startingHeight: Int = if (moduleBinding.description.lineCount >= 5) {
            moduleBinding.description.lineHeight * 5
        } else {
            moduleBinding.description.lineCount * moduleBinding.description.lineHeight
        }
        // The target height uses the line count that DescriptionLayoutListener stored in index,
        // e.g. 8 × 40 = 320px.
        val lineHeight: Int = moduleBinding.description.lineHeight * moduleView.index
        val descriptionView = moduleBinding.description
        val valueAnimator = ValueAnimator.ofInt(startingHeight, lineHeight)
        valueAnimator.duration = 350L
        valueAnimator.addUpdateListener(
            ExpandAnimatorListener(
                descriptionView,
                0,
            ),
        )
        valueAnimator.start()
        moduleBinding.thumbnail.visibility = View.INVISIBLE
    }
}
