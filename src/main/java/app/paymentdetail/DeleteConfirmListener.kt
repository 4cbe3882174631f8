/*
 * Serves as the confirm callback for deleting a saved card. It builds the delete request from the
 * adapter's card and the signed-in user, then runs the deletion in the view model's scope.
 */
package app.paymentdetail

import androidx.lifecycle.viewModelScope
import app.data.local.UserDataManager
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import kotlinx.coroutines.launch

/** Deletes the confirmed card; the outcome arrives on the view model's resultFlow with the row position. */
class DeleteConfirmListener(
    private val activity: PaymentDetailActivity,
    private val position: Int,
    private val item: SavedCardAdapter
) : () -> Unit {
    override fun invoke() {
        val card = item.paymentMethods
        // Provider and identifier come from the row's payment method; the user id comes from the
        // signed-in user.
        val request = DeleteCardRequest(card.paymentProvider, card.cardIdentifier, UserDataManager.getUser().userId)
        // viewModelScope outlives the dialog, so the deletion keeps running after the dialog
        // closes. It is cancelled only when the view model is cleared.
        activity.viewModel.viewModelScope.launch { activity.viewModel.deleteCardCoroutine(position, request) }
    }
}
