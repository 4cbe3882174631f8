package app.checkout2;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.checkout.payment.PaymentViewModel;
import braintree.BraintreeClient;
import com.braintreepayments.api.ThreeDSecureResultCallback;
import braintree.ThreeDSecureVerifier;
import braintree.VerificationTask;
import com.app.tgtg.R;
import com.app.tgtg.model.remote.order.AuthorizationPayload;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.model.remote.payment.Price;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.InvalidArgumentException;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.braintreepayments.api.ThreeDSecureResult;
import kotlin.jvm.internal.Intrinsics;
import threedsecure.LookupResultCallback;

/**
 * Braintree callbacks for card tokenizing, 3-D Secure results and PayPal failures, feeding the
 * payment fragment.
 */
public final class BraintreeCallback implements ThreeDSecureResultCallback {
    public final PaymentFragment paymentFragment;

    public BraintreeCallback(PaymentFragment paymentFragment) {
        this.paymentFragment = paymentFragment;
    }

    @Override
    public void onResult(ThreeDSecureResult threeDSecureResult, Exception exception) {
        PaymentFragment paymentFragment = this.paymentFragment;
        int i2 = PaymentFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        paymentFragment.showLoading();
        // If the result, its nonce or the nonce string is missing, no payment starts and the
        // loader stays shown.
        if(threeDSecureResult != null) {
            PaymentMethodNonce paymentMethodNonce = threeDSecureResult.a;
            if(paymentMethodNonce != null) {
                String str = paymentMethodNonce.a;
                if(str != null) {
                    PaymentMethods paymentMethods = paymentFragment.getViewModel().selectedPaymentMethod;
                    String payment = null;
                    PaymentType paymentType = null;
                    if(paymentMethods != null) {
                        paymentType = paymentMethods.getPaymentType();
                    }
                    if(paymentType != null) {
                        payment = paymentType.name();
                    }
                    String checkoutId = paymentFragment.checkoutId;
                    View view = paymentFragment.getView();
                    // The store switch must be in the current view; without a view this cast and
                    // call throw.
                    boolean storePaymentMethod = ((SwitchCompat) (view == null ? null : view.findViewById(R.id.storePaymentMethodSwitch))).isChecked();
                    AuthorizationPayload authorizationPayload2 = new AuthorizationPayload(null, null, storePaymentMethod, payment, "braintreeAuthorizationPayload", null, null, null, str, null, checkoutId);
                    PaymentViewModel paymentViewModel = paymentFragment.paymentViewModel;
                    if(paymentViewModel == null) {
                        // Payment cannot start before paymentViewModel is initialized, so this
                        // throws instead of going on.
                        Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                        throw null;
                    }
                    PaymentMethods paymentMethods2 = paymentFragment.getViewModel().selectedPaymentMethod;
                    Intrinsics.checkNotNull(paymentMethods2);
                    // The selected payment method must still be set here; the non-null check
                    // throws if it was cleared.
                    PaymentViewModel.startPayment(paymentViewModel, authorizationPayload2, paymentMethods2, paymentFragment.getViewModel().getOrderId(), paymentFragment.paymentStartTime, false, 16);
                }
            }
        }

    }

    /**
     * Tokenized card flow: works out the amount and starts the 3-D Secure lookup for the card
     * nonce.
     */
    public void onCardTokenized(CardNonce cardNonce, Exception exception) {
        PaymentFragment paymentFragment = this.paymentFragment;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        if(cardNonce != null) {
            paymentFragment.threeDSecureClient = new ThreeDSecureVerifier((BraintreeClient) paymentFragment.braintreeClient.getValue());
            Price price = paymentFragment.getSelectedPrice();
            if(price != null) {
                paymentFragment.resetPaymentState();
            }
            // A null price throws here, so a price must be selected before a card is tokenized.
            Intrinsics.checkNotNull(price);

            int i2 = price.getMinorUnits();
            // Minor units times the isPolling value; e.g. 450 minor units times 2 gives 900.
            double d = (double) (i2 * paymentFragment.getViewModel().isPolling);
            i2 = price.getDecimals();
            // Convert the amount from minor units
            for(int i = 0; i < i2; i++) {
                d /= (double) 10;
            }
            ThreeDSecureRequest request = new ThreeDSecureRequest();
            request.b = String.valueOf(d);
            request.a = cardNonce.a;
            // Sets field g to "2" for the lookup request.
            request.g = "2";
            ThreeDSecureVerifier paymentCallback = paymentFragment.threeDSecureClient;
            Intrinsics.checkNotNull(paymentCallback);
            FragmentActivity activity = paymentFragment.requireActivity();
            LookupResultCallback lookupCallback = new LookupResultCallback(paymentFragment, request);
            // Both nonce and amount are required; without them the lookup callback gets an error
            // instead of a request.
            if(request.b == null || request.a == null) {
                lookupCallback.onResult(null, new InvalidArgumentException("The ThreeDSecureRequest nonce and amount cannot be null"));
            }
            else {
                paymentCallback.braintreeClient.getConfiguration(new VerificationTask(paymentCallback, lookupCallback, activity, request));

            }

        }

        // An exception is only logged, and that happens even when a nonce was also passed.
        if(exception != null) {
            Log.d("EmbeddedPaymentFragment", Intrinsics.stringPlus("tokenizeCard: Error -> ", exception));
        }
    }

    public void onPayPalTokenizeFailed(Exception exception) {
        PaymentFragment paymentFragment = this.paymentFragment;
        int i2 = PaymentFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        // Only a real failure resets payment state; a null exception changes nothing.
        if(exception != null) {
            paymentFragment.resetPaymentState();
            Log.d("EmbeddedPaymentFragment", Intrinsics.stringPlus("tokenizePayPalAccount: Error -> ", exception));
        }
    }
}
