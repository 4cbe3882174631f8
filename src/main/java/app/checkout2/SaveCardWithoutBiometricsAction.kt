/*
 * Records that a saved card was kept without biometrics, then navigates. With no biometrics
 * response it posts an ErrorState instead. Otherwise it appends the card identifier to the stored
 * card ids and passes the joined string, the user id and the _storeCardNoBio key to StorageHelper.
 * Navigation to the argument happens in both cases.
 */
package app.checkout2

import app.callbacks.StorageHelper
import app.checkout.payment.ErrorState
import app.data.local.AppSettings2
import app.data.local.UserDataManager

class SaveCardWithoutBiometricsAction(
    private val fragment: PaymentFragment,
    private val argument: String,
) : Function0<Unit> {
    override fun invoke() {
        val paymentViewModel = fragment.paymentViewModel
        val bioData = paymentViewModel.biometricsResponse
        if (bioData == null) {
            paymentViewModel.statusLiveData.value = ErrorState(Exception("BioData is null"))
        } else {
            val settings = AppSettings2.getInstance()
            // The identifier is asserted non-null, so a response without it throws before anything
            // is stored.
            val savedPaymentMethodIdentifier = bioData.savedPaymentMethodIdentifier!!
            val userId = UserDataManager.getInstance().user.userId
            val storedCardIds = settings.storedCardIds
            // Append the new card to the comma separated list of stored cards.
            val value = if (storedCardIds.size != 0) {
                storedCardIds.joinToString(",") + "," + savedPaymentMethodIdentifier
            } else {
                savedPaymentMethodIdentifier
            }
            StorageHelper.putPreference(userId, "_storeCardNoBio", settings.preferences.edit(), value)
        }
        fragment.navigateTo(argument)
    }
}
