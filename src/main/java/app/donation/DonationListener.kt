/*
 * Takes a loaded Lottie composition and sets it on the activity's animation view. The activity's
 * layout must already hold that view when loading finishes.
 */
package app.donation

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity

/**
 * Puts the loaded success animation on the donation success screen; it plays once the screen is
 * attached.
 */
class DonationListener(private val activity: DonationSuccessActivity, private val kind: Int) : LottieListener<LottieComposition> {
    override fun onResult(result: LottieComposition) {
        activity.findViewById<LottieAnimationView>(R.id.animation).setComposition(result)
    }
}
