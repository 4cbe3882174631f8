/*
 * After the next layout pass, pads the scroll view's bottom by the bottom layout's height. It
 * unregisters itself from the view's observer first, so it runs only once.
 */
package app.itemview

import android.view.View
import android.view.ViewTreeObserver
import app.databinding.ItemDetailScreenBinding
import app.util.AppExtensions.addPadding

class ScrollViewLayoutListener(
    private val view: View,
    private val binding: ItemDetailScreenBinding,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        binding.scrollView.addPadding(bottom = binding.bottomLayout.height)
    }
}
