/*
 * Edits the user's email on the shared edit view. start labels the field, fills in the cached
 * email and shows the verify section when the email is unverified. Saving checks the format,
 * writes the new email into the locally held user and calls sendUserDataToServer with a lambda
 * that puts the old email back. The verify button resends the welcome email with one token refresh
 * on a 401.
 */
package app.profile.country

import android.text.InputType
import api.ApiClient
import app.data.local.UserDataManager
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.TokenUtil
import app.util.hasHttpStatus
import app.util.isInvalidEmail
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditEmailPresenter(
    view: EditCountryView,
    model: CountryDataSource,
    scope: CoroutineScope
) : EditDataPresenter(view, model, scope)  {
    /**
     * Read once from user settings at construction; neither init nor start reads it again.
     */
    val isEmailVerified : Boolean

    init {
        (view as EditDataView).setPresenter(this)

        isEmailVerified =  UserDataManager.getUserSettings().isUserEmailVerified
        // Only an unverified user gets focus moved off the text field.
        if (!isEmailVerified) view.clearInputFocus()
    }

    override fun onCountryPickerClicked() {
        // Disables the fields before the request starts.
        view.clearInput()
        scope.launch {
            try {
                TokenUtil.validateToken()
                try {
                    ApiClient.getInstance().service
                        .resendWelcomeEmail(
                            ResendWelcomeEmailRequest(UserDataManager.getUser().userId!!)
                        )
                } catch (ex: Exception) {
                    // On 401 the session is refreshed once and the request retried
                    if (!ex.hasHttpStatus(401) || !TokenUtil.refreshToken()) throw ex
                    // Retries once with the same request; a failure here reaches the outer catch.
                    ApiClient.getInstance().service
                        .resendWelcomeEmail(
                            ResendWelcomeEmailRequest(UserDataManager.getUser().userId!!)
                        )
                }
                // Shows the verify-email confirmation popup only after a request succeeds.
                view.clearError()
            } catch (ex: Exception) {
                // Any failure, including a failed token check, ends in a generic error toast.
                view.showMessage(R.string.generic_err_undefined_error)
            }
        }
        AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_RESEND_VERIFICATION_EMAIL)
        // Runs outside the coroutine, right after launch returns, and re-enables the fields.
        view.dismissDialog()
    }

    override fun onSaveClicked() {

        val updatedEmail = view.getEnteredText()
        // An invalid address only sets an error; the user data stays unchanged.
        if (isInvalidEmail(updatedEmail)) {
            view.setError(R.string.profil_edit_email_error_valid_email)
        } else {

            val oldEmail = UserDataManager.getUser().email

            // The new email is written before the send; the lambda keeps the old value so it can
            // be restored.
            UserDataManager.getUser().email = updatedEmail
            sendUserDataToServer {
                UserDataManager.getUser().email = oldEmail
            }
        }
    }

    override fun start() {

        view.setTitle(R.string.profil_edit_email_title)
        view.setTextFieldLabel(R.string.profil_edit_email_label)
        view.setTextFieldType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

        val currentEmail = UserDataManager.getUser().email
        view.setInitialText(currentEmail ?: "")
        view.hideKeyboard()

        AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.SCREEN_PROFILE_EMAIL, "Email_Verified", isEmailVerified)

        if (!isEmailVerified) view.showError()
    }
}
