package app.orderview

import android.animation.Animator
import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import app.util.AnimatorCallbacks
import io.reactivex.functions.Consumer
import com.app.tgtg.R

/**
 * Plays the first part of the collection confirmed animation ([progressStart] to [progressEnd]).
 * When that part ends, the rest of the animation is played on an infinite loop.
 */
class CollectionConfirmedAnimator(val layout: LinearLayout) : Runnable {

    override fun run() {
        layout.findViewById<LottieAnimationView>(R.id.animationView).apply {
            setAnimation("order_collection_confirmed.json")
            setMinAndMaxProgress(progressStart, progressEnd)
            val callbacks = AnimatorCallbacks()
            // The consumer runs on an animator callback and switches to the looping tail of the
            // animation.
            callbacks.onEnd = ConfirmAnimationStarter(this)
            addAnimatorListener(callbacks)
            // Starts the first part, clamped to progressStart..progressEnd, which is 0 to 0.6 of
            // the file.
            playAnimation()
        }
    }

    class ConfirmAnimationStarter(val view: LottieAnimationView) : Consumer<Animator> {
        override fun accept(animator: Animator) {
            view.findViewById<LottieAnimationView>(R.id.animationView).apply {
                // From here the clip plays only from 0.6 to 1, so the intro part never repeats.
                setMinAndMaxProgress(progressEnd, 1F)
                // INFINITE keeps the tail looping until the view stops it.
                repeatCount = ValueAnimator.INFINITE
                playAnimation()
            }
        }
    }

    companion object {
        private const val progressStart = 0F
        private const val progressEnd = 0.6F
    }
}
