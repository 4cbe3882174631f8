/*
 * Runs once after the first layout pass to measure the description text. A description under five
 * lines is sized to its line count and the thumbnail is hidden. A longer one is clamped to five
 * lines, and the footer gets a listener that expands it.
 */
package branolin

import android.view.View
import android.view.ViewTreeObserver
import app.databinding.ItemDetailsBinding
import com.app.tgtg.activities.itemview.modules.DescriptionModuleView

internal class DescriptionLayoutListener(
    private val container: View,
    private val moduleView: DescriptionModuleView,
    private val binding: ItemDetailsBinding,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Only need this once
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Only measure the description once
        if (moduleView.index == 0) {
            moduleView.index = binding.description.lineCount
            if (moduleView.index < 5) {
                binding.thumbnail.visibility = View.INVISIBLE
                // One extra line of room is added, e.g. 3 lines at 40px give (3 + 1) × 40 = 160px.
                binding.description.height =
                    (binding.description.lineCount + 1) * binding.description.lineHeight
            } else {
                binding.description.maxLines = 5
                binding.footer.setOnClickListener(
                    ExpandDescriptionClickListener(
                        binding,
                        moduleView,
                    ),
                )
            }
        }
    }
}
