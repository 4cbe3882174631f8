/*
 * Polls the status of a resumed payment until it can post one result to viewModel.statusLiveData.
 * That result is an action to perform (QR code, redirect or 3DS2), reauthorization, failure text,
 * closure, a created order, or IdleState on timeout. Each pass waits, calls
 * apiService.getPaymentStatus and checks the states in a fixed order, and every posted result ends
 * the loop. Errors are logged and retried with the same growing delay until the timeout. Once
 * posting a result has begun, an error ends the loop instead.
 */
package app.checkout.payment

import android.util.Log
import app.payment.ResumePaymentData
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.model.payments.response.QrCodeAction
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.ThreeDSecureObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONObject

class ResumePaymentFlow(
    private val viewModel: PaymentViewModel,
    private val params: ResumePaymentData
) {
    internal suspend fun invoke() {
        // The first poll runs at once, and later ones back off as traced at the increment below.
        var delayDuration = 0L
        val startTime = System.currentTimeMillis()
        // Once a final result is being posted, a failure ends the polling instead of retrying
        var stopOnFailure = false
        while (true) {
            delay(delayDuration)
            try {
                val response = viewModel.apiService.getPaymentStatus(params.paymentId!!)
                var action: Action? = null
                if (response.state == OrderState.ADDITIONAL_AUTHORIZATION_REQUIRED) {
                    // An action is built only when the server asks for more authorization, sends a
                    // payload, and this resume has not already redirected. Otherwise that state
                    // falls through the later checks and polling continues.
                    if (response.payload != null && !params.hasBeenRedirected) {
                        // The resume data is saved again with the final argument true before the
                        // action is handled. A null field among the !! arguments throws into the
                        // catch below.
                        viewModel.saveResumePaymentData(
                            params.initTime,
                            params.selectedPaymentMethods!!,
                            params.orderId!!,
                            params.paymentId!!,
                            params.itemId!!,
                            true
                        )
                        // This generic parse only supplies the type for the branches below. Each
                        // branch parses the payload again into its own object, or, for 3DS2,
                        // passes the raw string on.
                        action = Action.SERIALIZER.deserialize(JSONObject(response.payload))
                    }
                }
                if (action != null) {
                    // This is set before posting, so an exception while building the state object
                    // ends the loop instead of polling again.
                    stopOnFailure = true
                    when (action.type) {
                        "qrCode" -> {
                            viewModel.statusLiveData.value = QrCodeActionState(
                                QrCodeAction.SERIALIZER.deserialize(JSONObject(response.payload))
                            )
                        }

                        "redirect" -> {
                            viewModel.statusLiveData.value = RedirectActionState(
                                Action.SERIALIZER.deserialize(JSONObject(response.payload))
                            )
                        }

                        "threeDS2Challenge", "threeDS2Fingerprint" -> {
                            viewModel.statusLiveData.value = ThreeDSecureState(
                                ThreeDSecureObject(
                                    paymentId = response.paymentId!!,
                                    payload = response.payload,
                                    paymentProvider = response.paymentProvider!!
                                )
                            )
                        }
                    }
                    // This line is reached for any action, so a type that no branch names posts
                    // nothing but still stops polling.
                    break
                }

                if (response.state == OrderState.REAUTHORIZATION_REQUIRED) {
                    viewModel.statusLiveData.value = ReauthorizationRequiredState
                    break
                }

                if (response.state == OrderState.FAILED || response.state == OrderState.ABORTED) {
                    // A missing failure reason is posted as empty text.
                    viewModel.statusLiveData.value = TextState(response.failureReason ?: "")
                    break
                }

                if (response.state == OrderState.USER_ABORTED) {
                    viewModel.statusLiveData.value = ClosedState
                    break
                }

                if (response.state == OrderState.AUTHORIZED || response.state == OrderState.CAPTURED || response.state == OrderState.PAID) {
                    // This is marked before posting, so a null viewModel.orderId stops the loop
                    // through the catch instead of polling again.
                    stopOnFailure = true
                    viewModel.statusLiveData.value = CheckoutState.OrderCreatedState(orderId = viewModel.orderId!!)
                    break
                }

                // The timeout is checked only after no final state was found, so a final status
                // still wins on a late poll. IdleState marks giving up.
                if (System.currentTimeMillis() - startTime > viewModel.timeoutMillis) {
                    viewModel.statusLiveData.value = IdleState
                    break
                }

                // The delay grows by one second while it is at most 4000 ms. This gives waits of
                // 0, 1000, 2000, 3000, 4000 and then 5000 ms, where it stays.
                if (4000L >= delayDuration) {
                    delayDuration += 1000L
                }

            } catch (e: Exception) {
                // Cancellation, including from delay, is rethrown so that cancelling the coroutine
                // ends polling rather than being retried.
                if (e is CancellationException) throw e
                Log.d(
                    "PaymentViewModel",
                    "resumePaymentFlow: Caught Exception -> ${e.message} "
                )
                // Before any result is posted, errors are logged and the loop retries after a
                // growing delay until the timeout is reached.
                if (stopOnFailure) {
                    break
                }
                // The same timeout and backoff as the normal path apply, so failed polls also stop
                // after viewModel.timeoutMillis.
                if (System.currentTimeMillis() - startTime > viewModel.timeoutMillis) {
                    viewModel.statusLiveData.value = IdleState
                    break
                }
                if (4000L >= delayDuration) {
                    delayDuration += 1000L
                }
            }
        }
    }
}
