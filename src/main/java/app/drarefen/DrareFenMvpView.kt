/*
 * Exposes the entered phone prefix and number, and lets the prefix country be set.
 */
package app.drarefen

import mvp.MvpView

interface DrareFenMvpView : MvpView<DrareFenCallbacks> {
    val phonePrefix: String
    val phoneNumber: String

    fun setPhonePrefixCountry(code: String)
}
