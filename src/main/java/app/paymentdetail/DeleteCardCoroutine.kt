package app.paymentdetail

import android.app.Application
import api.ApiClient
import app.data.local.AppSettings2 as AppSettings
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import java.security.KeyStore

/**
 * Deletes a saved payment card with network retry/refresh handling.
 *
 * Behavior:
 * - Validates token via TokenUtil.
 * - Try deleting card via API; if 401 and token refresh succeeds, retry once.
 * - On response: emits resultFlow(isSuccess, position), clears card identifier prefs,
 *   removes the card entry from the local database, and deletes the Android Keystore key.
 * - On failure: emits resultFlow(false, position).
 *
 * @param position Adapter position reported back with the result
 * @param deletePaCall Request holding the identifier of the card to delete
 */
suspend fun PaymentDetailViewModel.deleteCardCoroutine(position: Int, deletePaCall: DeleteCardRequest) {
        val viewModel = this
        try {
            TokenUtil.validateToken()
            val response: DeleteCardResponse = try {
                // Creates the shared client if none is set yet. The same check is repeated before
                // the retry.
                if (ApiClient.getInstance() == null) ApiClient.setInstance(ApiClient(true, true))
                ApiClient.getInstance()!!.service.deleteSavedCard(deletePaCall)
            } catch (ex: Exception) {
                // Only a 401 leads to one retry, and only if the token refresh reports success.
                // Any other error reaches the outer catch.
                if (ex.isHttpStatus(401) && TokenUtil.refreshToken()) {
                    if (ApiClient.getInstance() == null) ApiClient.setInstance(ApiClient(true, true))
                    ApiClient.getInstance()!!.service.deleteSavedCard(deletePaCall)
                } else throw ex
            }

            // The comparison ignores case, so "SUCCESS" also counts. Any other value, including
            // null, reports failure.
            val isSuccess = response.result.equals("success", ignoreCase = true)
            viewModel.resultFlow.setValue(isSuccess to position)

            // Clean up local prefs, stored card data and the keystore entry
                AppSettings.removeCardIdentifier(deletePaCall.cardIdentifier!!)
                AppSettings.clearCardIdentifier(deletePaCall.cardIdentifier)
                AppSettings.resetCardIdentifier(deletePaCall.cardIdentifier)
                LocalDatabase.getInstance(viewModel.getApplication<Application>()).bioDataSource().delete(deletePaCall.cardIdentifier!!)
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // The Android Keystore must be loaded, here with a null parameter, before entries
                // can be deleted.
                keyStore.load(null)
                keyStore.deleteEntry(deletePaCall.cardIdentifier)

        } catch (e: Exception) {
            // Any exception, from the request or from cleanup, reports failure for this position.
            viewModel.resultFlow.setValue(false to position)
        }

}
