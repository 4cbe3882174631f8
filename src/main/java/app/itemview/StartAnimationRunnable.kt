/*
 * Starts the given translate animation on the bottom layout when run, which lets
 * ItemViewLayoutListener post it with a delay.
 */
package app.itemview

import android.view.animation.TranslateAnimation
import app.databinding.ItemDetailScreenBinding

class StartAnimationRunnable(
    private val binding: ItemDetailScreenBinding,
    private val animation: TranslateAnimation
) : Runnable {
    override fun run() {
        binding.bottomLayout.startAnimation(animation)
    }
}
