/*
 * Drives the automatic-refund screen: on construction it registers itself with the view and logs a
 * screen event, and each refund choice from the view goes through requestRefund. requestRefund
 * checks connectivity, shows a loading popup while the view is visible, and launches a main-thread
 * coroutine. That coroutine sends a choice carrying the support response's refundingUuid. A
 * non-null reply opens a post-send popup chosen by refund type, a null reply shows a busy toast,
 * and any thrown error closes the loader and goes to DimensionUtils.showError.
 */
package app.refund

import android.view.View
import android.widget.Toast
import app.contactus.ContactUsView2
import app.rating.LoadingPopup
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.R
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.AutoRefundNavigator

class AutoRefundPresenter(
    private var scope: CoroutineScope,
    private var view: AutoRefundView,
    private var contextHolder: LocalDatabaseHolder,
    private var navigator: AutoRefundNavigator,
    private var supportResponse: ConsumerSupportResponse,
) : RefundActions {

    /**
     * Registering here lets the view's buttons reach this presenter as soon as it exists; until
     * then the view's lateinit presenter is unset.
     */
    init {
        view.setPresenter(this)
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_COMPENSATION)
    }

    override fun onRefuseRefund() = requestRefund(RefundType.REFUSE_REFUND)

    override fun onOriginalPayment() = requestRefund(RefundType.ORIGINAL_PAYMENT)

    override fun onBack() = navigator.onBack()

    private fun requestRefund(type: RefundType) {
        val ctx = view.context
        // When offline, nothing is sent and no loader appears; the user only sees a short toast.
        if (!DimensionUtils.isConnected(ctx)) {
            Toast.makeText(
                view.context,
                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The loader is attached only while the view is on screen, and the popup is created once
        // and reused on later taps.
        if (view.visibility == View.VISIBLE) {
            view.apply {
                if (loadingDialog == null) {
                    loadingDialog = LoadingPopup(view.context)
                }
                loadingDialog!!.showOnView(view)
            }
        }
        // Main is used so the view and Toast calls after the suspend send run on the UI thread,
        // while sendRefundChoice moves the network work to IO.
        scope.launch(Dispatchers.Main) {
            try {
                TokenUtil.validateToken()
                // Any other exception, or a refresh that returns false, is rethrown to the outer
                // catch below.
                val response = try {
                    sendRefund(type)
                } catch (e: Exception) {
                    // On 401, retry once if the retry policy allows it
                    if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                        sendRefund(type)
                    } else {
                        throw e
                    }
                }
                // The loader is dismissed before branching, so it closes for both null and
                // non-null replies.
                view.loadingDialog?.dismissLoading()
                if (response != null) {
                    AnalyticsTracker.trackEventWithProperty(
                        AnalyticsEvent.ACTION_COMPENSATION_SELECTED,
                        "Answer",
                        true
                    )
                    // For example, ORIGINAL_PAYMENT shows REFUNDED and REFUSE_REFUND shows
                    // EMAIL_CONFIRMED; any other type ends with no popup, although the analytics
                    // event has already fired.
                    when (type) {
                        RefundType.ORIGINAL_PAYMENT ->
                            view.showPostSendPopup(ContactUsView2.PostSendState.REFUNDED)

                        RefundType.REFUSE_REFUND ->
                            view.showPostSendPopup(ContactUsView2.PostSendState.EMAIL_CONFIRMED)

                        else -> Unit
                    }
                } else {
                    Toast.makeText(
                        view.context,
                        R.string.generic_error_servers_are_busy,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Throwable) {
                // Token checks and both send attempts land here on failure; the error is shown
                // with the holder's context, not the view's.
                view.loadingDialog?.dismissLoading()
                DimensionUtils.showError(contextHolder.context, e)
            }
        }
    }

    /**
     * Every choice uses the refundingUuid from the support response given at construction; only
     * the type changes between calls.
     */
    private suspend fun sendRefund(type: RefundType) = run {
        val request = ConsumerRefundChoiceRequest(
            supportResponse.refundingUuid,
            type
        )
        contextHolder.sendRefundChoice(request)
    }
}
