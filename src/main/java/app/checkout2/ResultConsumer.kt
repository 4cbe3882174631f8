/*
 * A single Rx consumer serving five callbacks, chosen by kind. It casts owner, extra and the
 * emitted value to the types that branch expects, so a kind paired with the wrong objects throws
 * ClassCastException. Kind 3 reveals the phone prompt, 1 applies location search results, and 0
 * toggles device-pay buttons. Kind 2 opens the blog, and any other kind cancels and dismisses a
 * confirm popup.
 */
package app.checkout2

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import app.discover.MoreStuffFragment
import io.reactivex.functions.Consumer
import app.locationpicker.LocationPickerPresenter2
import app.di.Navigator
import app.drarefen.DrareFenAnimatorListener
import app.rating.ConfirmPopupBuilder
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.AnimatorCallbacks
import app.util.DimensionUtils

class ResultConsumer(
    @JvmField val owner: Any,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Consumer<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            // The emitted value is the finished animator. cb is detached from it after the
            // follow-up animations start.
            3 -> { // PhonePromptView
                val v = owner as PhonePromptView
                val cb = extra as AnimatorCallbacks
                val animator = param as Animator
                // Fade in the buttons and the hint
                v.btnNegative.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                v.btnPositive.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                v.tvHint.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                // Caps the logo's progress at half.
                v.logo.setMaxProgress(0.5f)
                // Animate phone input in
                val animatorCallbacks = AnimatorCallbacks()
                // The input fades in after 200 ms, while its horizontal scale runs for 400 ms with
                // no delay.
                v.llInput.animate().alpha(1f).setDuration(200).setStartDelay(200).start()
                val animate = v.llInput.animate().scaleX(1f).setDuration(400)
                // The end listener receives the prompt view and its own callbacks object.
                animatorCallbacks.onEnd = DrareFenAnimatorListener(v, animatorCallbacks)
                animate.setListener(animatorCallbacks).start()
                animator.removeListener(cb)
            }
            1 -> { // LocationPickerPresenter2
                val p = owner as LocationPickerPresenter2
                val s = extra as String
                val psr = param as SearchLocationResponse
                val v = p.view
                v.showLocations(psr.locations!!)
                // Zero results with a non-empty query shows the no-result hint. Zero results with
                // an empty query shows the default hint. Any results lock the sheet open and
                // enable zoom. For example, the query "ab" with no locations takes the first
                // branch.
                if (psr.locations!!.isEmpty() && s.length > 0) {
                    // listLoading makes the empty-result setup apply once, until a non-empty
                    // result resets it.
                    if (!p.listLoading) {
                        v.setHintForList(R.string.location_picker_no_search_result_found_for_list)
                        v.setSheetHideable(true)
                        v.setZoomEnabled(false)
                        p.listLoading = true
                    }
                } else if (psr.locations!!.isEmpty()) {
                    if (!p.listLoading) {
                        v.setHintForList(R.string.location_picker_hint_for_list)
                        v.setSheetHideable(true)
                        v.setZoomEnabled(false)
                        p.listLoading = true
                    }
                } else {
                    v.setSheetHideable(false)
                    v.setZoomEnabled(true)
                    p.listLoading = false
                }
            }
            0 -> { // EmbeddedCheckoutFragment
                val f = owner as EmbeddedCheckoutFragment
                val defaultText = extra as String
                val visible = param as Boolean
                // true shows other payment and the Google Pay button and hides the method list and
                // buy button. A missing button view throws.
                if (visible) {
                    f.setOtherPaymentVisible(true)
                    f.setPaymentMethodsVisible(false)
                    (f.view?.findViewById<View>(R.id.btnBuy) as Button).visibility = View.GONE
                    f.view?.findViewById<View>(R.id.btnGooglePay)!!.visibility = View.VISIBLE
                } else {
                    // false restores the method list and the default buy text, and logs that
                    // device pay is unsupported.
                    f.setPaymentMethodsVisible(true)
                    f.setOtherPaymentVisible(false)
                    f.setBuyButtonText(defaultText)
                    AnalyticsTracker.trackEvent(AnalyticsEvent.DEBUG_PAY_DEVICEPAY_UNSUPPORTED)
                }
            }
            2 -> { // MoreStuffFragment
                val f = owner as MoreStuffFragment
                val url = extra as String
                val v = param as View
                // Opens the blog web view only when the network is reachable. Otherwise it shows a
                // toast.
                if (DimensionUtils.isNetworkAvailable(f.requireContext())) {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_BLOG)
                    Navigator.openWebView(f.activity as Activity, "blog", url, R.string.webview_blog_title)
                } else {
                    f.showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
                }
            }
            else -> { // ConfirmPopupBuilder
                val b = owner as ConfirmPopupBuilder
                val p = extra as PopupWindow
                val v = param as View
                // The optional cancel action runs before the popup is dismissed.
                b.cancelAction?.invoke()
                p.dismiss()
            }
        }
    }
}
