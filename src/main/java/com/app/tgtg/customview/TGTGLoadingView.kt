/*
 * A Lottie view that loads a logo animation from assets, pads itself, and pauses or resumes
 * playback as its visibility changes.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieCompositionFactory as AnimationLoader
import app.rating.LogoAnimationListener
import app.util.DimensionUtils
import com.airbnb.lottie.LottieAnimationView

class TGTGLoadingView(context: Context?, attributeSet: AttributeSet?) :
    LottieAnimationView(context, attributeSet) {

    init {
        // The asset loads asynchronously, and LogoAnimationListener receives the loaded result
        // together with this view.
        AnimationLoader.fromAsset(this.context, "logo_animation.json").addListener(LogoAnimationListener(this))

        val verticalPadding = DimensionUtils.dpToPx(8)
        setPadding(verticalPadding, verticalPadding / 2, verticalPadding, 0)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when (visibility) {
            VISIBLE -> {
                // Each time the view becomes visible, playback restarts from the midpoint rather
                // than from where it paused.
                progress = .5f
                resumeAnimation()
            }
            INVISIBLE, GONE -> {
                pauseAnimation()
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
