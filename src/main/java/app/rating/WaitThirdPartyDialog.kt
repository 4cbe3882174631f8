/*
 * Full-screen dialog shown while a payment is completed with a third party; the user cannot
 * dismiss it directly. onCreateView inflates the layout and builds the view binding by hand.
 * onViewCreated fills the logo and descriptions from the "logo" and "name" arguments and reads
 * "orderId". The cancel button opens a confirmation popup whose cancel action runs
 * CancelPaymentAction. That action notifies cancelListener, if a caller set one, or else falls
 * back on the hosting activity.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.databinding.WaitThirdPartyBinding
import app.util.setOnClick
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R

class WaitThirdPartyDialog : DialogFragment() {
    
    companion object {
        /**
         * Passed to setStyle as the style argument; 0 equals DialogFragment.STYLE_NORMAL, so only
         * the theme changes the look.
         */
        const val NO_FLAGS = 0
    }
    
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WaitThirdPartyBinding
    /**
     * Optional; when null, cancelling falls back to a delayed action chosen by the type of the
     * hosting activity.
     */
    var cancelListener: OnCancelListener? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen theme is set in onCreate, before the dialog is created; setting it after
        // that has no effect.
        setStyle(NO_FLAGS, R.style.full_screen_dialog)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        val view = inflater.inflate(R.layout.wait_for_third_party_view, container, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.animationLogo
        // Each lookup is nested inside the previous success, and missingId is set to the next id
        // before each check, so the first absent view is the one reported. For example, if
        // animationLogo and btnCancel exist but description_bottom does not, missingId stays at
        // description_bottom.
        val animationLogo = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.animationLogo)
        if (animationLogo != null) {
            missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<Button>(view, R.id.btnCancel)
            if (btnCancel != null) {
                missingId = R.id.description_bottom
                val descriptionBottom = ViewBindings.findChildViewById<TextView>(view, R.id.description_bottom)
                if (descriptionBottom != null) {
                    missingId = R.id.description_middle
                    val descriptionMiddle = ViewBindings.findChildViewById<TextView>(view, R.id.description_middle)
                    if (descriptionMiddle != null) {
                        missingId = R.id.description_top
                        val descriptionTop = ViewBindings.findChildViewById<TextView>(view, R.id.description_top)
                        if (descriptionTop != null) {
                            missingId = R.id.paymentLogo
                            val paymentLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.paymentLogo)
                            if (paymentLogo != null) {
                                missingId = R.id.title
                                val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                if (title != null) {
                                    missingId = R.id.topGuideLine
                                    val topGuideLine = ViewBindings.findChildViewById<Guideline>(view, R.id.topGuideLine)
                                    if (topGuideLine != null) {
                                        missingId = R.id.tvHeader
                                        val tvHeader = ViewBindings.findChildViewById<TextView>(view, R.id.tvHeader)
                                        if (tvHeader != null) {
                                            // Reached only when all nine child lookups succeeded,
                                            // so no binding field is null; the root cast fails if
                                            // the layout root is not a ConstraintLayout.
                                            binding = WaitThirdPartyBinding(
                                                                    view as ConstraintLayout,
                                                                    animationLogo,
                                                                    btnCancel,
                                                                    descriptionBottom,
                                                                    descriptionMiddle,
                                                                    descriptionTop,
                                                                    paymentLogo,
                                                                    title,
                                                                    topGuideLine,
                                                                    tvHeader
                                            )
                                            
                                            return view
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fails with the resource name of the first missing view instead of returning a partly
        // bound layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onStart() {
        super.onStart()
        // Make the dialog as large as possible
        dialog?.let { it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip the window animation when there is no dialog or window yet.
        dialog?.window?.setWindowAnimations(R.style.waiting_third_party_popup_animation)
        // Back press and outside touches cannot close the dialog, so the user leaves through the
        // cancel button and its confirmation popup.
        isCancelable = false
        // requireArguments throws if the fragment has no argument bundle, so callers must always
        // pass one, even without these keys.
        if (requireArguments().containsKey("logo")) {
            // The key is known to be present, so the card_outline default applies only if the
            // stored value is not an int.
            binding.paymentLogo.setImageResource(requireArguments().getInt("logo", R.drawable.card_outline))
            
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the views laid out around it
            // do not move.
            binding.paymentLogo.visibility = View.INVISIBLE
        }
        if (requireArguments().containsKey("name")) {
            // "name" holds a string resource id, not text; the resolved text is inserted into both
            // description templates.
            val cardName = requireContext().getString(requireArguments().getInt("name"))
            val descriptionMiddle = String.format(
                requireContext().getString(R.string.waiting_third_party_description_middle),
                    cardName
            )
            val descriptionBottom = String.format(
                requireContext().getString(R.string.waiting_third_party_description_bottom),
                    cardName
            )
            binding.descriptionMiddle.setText(descriptionMiddle)
            binding.descriptionBottom.setText(descriptionBottom)
            
        } else {
            binding.descriptionMiddle.visibility = View.INVISIBLE
            binding.descriptionBottom.visibility = View.INVISIBLE
        }
        // Loads the logo animation from assets asynchronously; LogoAnimationListener receives the
        // result together with the animation view.
        val compositionTask = LottieCompositionFactory.fromAsset(context, "logo_animation.json")
        compositionTask.addListener(LogoAnimationListener(binding.animationLogo))
        // Read once and captured by the click handler. It is null when the argument is absent, and
        // CancelPaymentAction passes it to the listener as is.
        val orderId = requireArguments().getString("orderId")
        binding.btnCancel.setOnClick {
            // The popup text names the provider only when "name" is present; otherwise the
            // template is used without formatting.
            val description = if (requireArguments().containsKey("name")) {
                val providerName = requireContext().getString(requireArguments().getInt("name"))
                String.format(getString(R.string.waiting_third_party_popup_description), providerName)
            } else {
                getString(R.string.waiting_third_party_popup_description)
            }
            ConfirmPopupBuilder(requireActivity()).apply {
                setAnchor(requireView())
                setTitle(R.string.waiting_third_party_popup_title)
                message = description
                setPositiveText(R.string.waiting_third_party_popup_positive_btn)
                // Choosing the positive button keeps the wait running, since its action has an
                // empty body; the payment is cancelled only through setCancelAction below.
                setPositiveAction(EmptyAction)
                setNegativeText(R.string.waiting_third_party_popup_negative_btn)
                // Passing this fragment lets CancelPaymentAction read the dialog, listener and
                // activity at the moment it runs, after this click.
                setCancelAction(CancelPaymentAction(this@WaitThirdPartyDialog, orderId))
                show()
            }
        }
    }
    
    /**
     * Implemented by callers that handle a cancelled payment themselves; when set, it replaces the
     * activity fallback in CancelPaymentAction.
     */
    interface OnCancelListener {
        fun onPaymentCancelled(orderId: String?)
    }
    
}
