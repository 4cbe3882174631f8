/*
 * Passes GoogleLoginHelper results on: success starts the third-party login with the token, and
 * cancel is reported through onCount with no message, unlike Facebook's separate code 4.
 */
package app.access

import user.GoogleLoginHelper

class GoogleLoginCallback(val viewModel: AccessViewModel) : GoogleLoginHelper.Callback {
    override fun onGoogleSuccess(token: String, userId: String, displayName: String) {
        AccessViewModel.loginWithThirdParty(viewModel, ItemSummary.GOOGLE_USER, token)
    }

    override fun onGoogleCancel() {
        viewModel.onCount(null)
    }
}
