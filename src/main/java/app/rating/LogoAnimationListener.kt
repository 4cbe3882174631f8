/*
 * Receives a loaded Lottie composition, sets it on the given view and makes it repeat without end.
 * Nothing here starts playback.
 */
package app.rating

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener

/**
 * Attaches the loaded logo animation to its view, looping, as loaders do.
 */
class LogoAnimationListener(private val view: LottieAnimationView) : LottieListener<LottieComposition> {
    override fun onResult(result: LottieComposition) {
        view.setComposition(result)
        view.repeatCount = LottieDrawable.INFINITE
    }
}
