package favorites.ui

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

/**
 * Puts the loaded empty-card animation on its view; playing starts once the empty state has faded in.
 */
class EmptyCardCompositionListener(
    private val view: LottieAnimationView,
    private val kind: Int
) : LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition) {
        view.setComposition(result)
    }
}
