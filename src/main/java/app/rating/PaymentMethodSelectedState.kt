/*
 * Maps an int provider code to the icon, text colour, label and background resources of the
 * continue button.
 */
package app.rating

import com.app.tgtg.R

/** The sign-in providers a LandingContinueButton can stand for, in the order of the "provider" attribute. */
object PaymentMethodSelectedState {
    const val NONE = 0
    const val GOOGLE = 1
    const val FACEBOOK = 2
    const val EMAIL = 3

    fun values(): IntArray = intArrayOf(NONE, GOOGLE, FACEBOOK, EMAIL)

    /**
     * NONE and any unknown code fall through to the email icon, just as textRes falls through to
     * the email label.
     */
    fun iconRes(provider: Int): Int = when (provider) {
        GOOGLE -> R.drawable.ic_landing_google
        FACEBOOK -> R.drawable.ic_landing_facebook
        else -> R.drawable.ic_landing_email
    }

    /**
     * Only Google gets black text; every other code, NONE included, gets white.
     */
    fun textColorRes(provider: Int): Int = if (provider == GOOGLE) R.color.black else R.color.white

    fun textRes(provider: Int): Int = when (provider) {
        GOOGLE -> R.string.landing_continue_google
        FACEBOOK -> R.string.landing_continue_facebook
        else -> R.string.landing_continue_email
    }

    fun backgroundRes(provider: Int): Int = when (provider) {
        GOOGLE -> R.drawable.landing_button_google
        FACEBOOK -> R.drawable.landing_button_facebook
        else -> 0
    }
}
