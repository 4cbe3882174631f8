/*
 * Observes two PaymentFragment streams: type 0 receives a string payload that starts the biometric
 * step, and any other type receives the component state that drives the pay button. For the
 * payload, processing is stopped first. Then either the biometric prompt is shown, or the user is
 * asked whether to enable biometrics, and the payload goes to whichever action the popup runs.
 * While the popup is open, the pay and cancel buttons and the store-card switch are disabled and
 * the payment form is covered.
 */
package app.checkout2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.GenericComponentState;
import com.app.tgtg.R;

import app.rating.ConfirmPopupBuilder;
import app.util.AppExtensions;
import androidx.core.content.ContextCompat;
import app.session.NullChecks;

public final class PaymentFragmentObserver implements Observer {
    public final int type;
    public final PaymentFragment fragment;

    public PaymentFragmentObserver(PaymentFragment paymentFragment, int type) {
        this.type = type;
        this.fragment = paymentFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object object) {
        int type = this.type;
        View view = null;
        switch (type) {
            case 0:
                PaymentFragment paymentFragment = this.fragment;
                String payload = (String) object;
                NullChecks.checkParameter(paymentFragment, "this$0");
                paymentFragment.setProcessing(false);
                // 15 = strong biometric authenticators
                if (BiometricManager.from(paymentFragment.requireContext()).canAuthenticate(15) != 0) {
                    paymentFragment.showBiometricsPrompt(null);
                } else {
                    NullChecks.checkExpression(payload, "it");
                    ConfirmPopupBuilder confirmPopupBuilder = new ConfirmPopupBuilder(paymentFragment.requireActivity());
                    confirmPopupBuilder.setTitle(R.string.checkout_enble_biometrics_title);
                    confirmPopupBuilder.setMessage(R.string.checkout_enble_biometrics_description);
                    confirmPopupBuilder.setPositiveText(R.string.checkout_enble_biometrics_btn_yes);
                    // Accepting runs ClearPaymentAndNavigateAction and dismissing runs
                    // SaveCardWithoutBiometricsAction, and both receive the same payload.
                    confirmPopupBuilder.setPositiveAction(new ClearPaymentAndNavigateAction(paymentFragment, payload));
                    confirmPopupBuilder.setNegativeText(R.string.checkout_enble_biometrics_btn_no);
                    confirmPopupBuilder.setCancelAction(new SaveCardWithoutBiometricsAction(paymentFragment, payload));
                    confirmPopupBuilder.touchable = false;
                    View requireView = paymentFragment.requireView();
                    NullChecks.checkExpression(requireView, "requireView()");
                    confirmPopupBuilder.setAnchor(requireView);
                    confirmPopupBuilder.show();
                    // These controls are disabled here, and nothing in this branch enables them
                    // again.
                    View payRoot = paymentFragment.getView();
                    ((Button) (payRoot == null ? null : payRoot.findViewById(R.id.btnPay))).setEnabled(false);
                    View cancelRoot = paymentFragment.getView();
                    ((Button) (cancelRoot == null ? null : cancelRoot.findViewById(R.id.btnCancel))).setEnabled(false);
                    View switchRoot = paymentFragment.getView();
                    ((SwitchCompat) (switchRoot == null ? null : switchRoot.findViewById(R.id.storePaymentMethodSwitch))).setClickable(false);
                    View uisRoot = paymentFragment.getView();
                    // The overlay is added only when the form holds at least one payment view; an
                    // empty form gets no cover.
                    if (((LinearLayout) (uisRoot == null ? null : uisRoot.findViewById(R.id.paymentUis))).getChildCount() > 0) {
                        View containerRoot = paymentFragment.getView();
                        FrameLayout frameLayout = (FrameLayout) (containerRoot == null ? null : containerRoot.findViewById(R.id.llContainer));
                        if (frameLayout != null) {
                            // Transparent overlay that swallows touches on the payment form
                            ImageView imageView = new ImageView(paymentFragment.requireContext());
                            // -1 by -1 is MATCH_PARENT in both directions, so the overlay fills
                            // the whole container.
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            imageView.setBackgroundColor(ContextCompat.getColor(paymentFragment.requireContext(), android.R.color.transparent));
                            imageView.setClickable(true);
                            frameLayout.addView(imageView);
                        }
                        View layoutRoot = paymentFragment.getView();
                        LinearLayout linearLayout = (LinearLayout) (layoutRoot == null ? null : layoutRoot.findViewById(R.id.paymentUis));
                        if (linearLayout != null) {
                            // Asks for the payment views to be measured and laid out again once
                            // the overlay is in place.
                            linearLayout.requestLayout();
                        }
                    }
                }
                return;
            default:
                // Skipped when the view is gone. Each emission sets the button's enabled state
                // from isValid and replaces its click handler, so a click uses the latest state.
                PaymentFragment paymentFragment2 = this.fragment;
                GenericComponentState genericComponentState = (GenericComponentState) object;
                NullChecks.checkParameter(paymentFragment2, "this$0");
                if (paymentFragment2.getView() != null) {
                    View stateRoot = paymentFragment2.getView();
                    ((Button) (stateRoot == null ? null : stateRoot.findViewById(R.id.btnPay))).setEnabled(genericComponentState.isValid());
                    View clickRoot = paymentFragment2.getView();
                    if (clickRoot != null) {
                        view = clickRoot.findViewById(R.id.btnPay);
                    }
                    NullChecks.checkExpression(view, "btnPay");
                    // Same as the state handler in PaymentComponentObserver, except the click
                    // handler is CardWithStoreSwitchAction.
                    AppExtensions.setOnClick(view, new CardWithStoreSwitchAction(paymentFragment2, genericComponentState));
                    return;
                }
                return;
        }
    }
}
