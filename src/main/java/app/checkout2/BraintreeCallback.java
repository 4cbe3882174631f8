/*
 * Drives a Braintree card payment for the payment fragment in two stages. onCardTokenized takes
 * the card nonce, builds a 3-D Secure request from the selected price and the nonce, and runs
 * verification through a ThreeDSecureClient. onResult then receives the verified card and starts
 * the payment in the PaymentViewModel with an authorization payload built from it. Errors at
 * either stage are pushed to the view model's status LiveData as an ErrorState, while
 * onPayPalTokenizeFailed only resets payment state and logs.
 */
package app.checkout2;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.checkout.payment.ErrorState;
import app.checkout.payment.PaymentViewModel;
import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecureResultCallback;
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
import java.math.BigDecimal;
import kotlin.jvm.internal.Intrinsics;
import threedsecure.LookupResultCallback;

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
        // The loader is shown before any branch, including the error branch.
        paymentFragment.showLoading();
        if(exception != null) {
            paymentFragment.paymentViewModel.getStatusLiveData().setValue(new ErrorState(exception));
            return;
        }
        // If the result, its nonce or the nonce string is missing without an exception, no
        // payment starts and the loader stays shown.
        if(threeDSecureResult != null) {
            PaymentMethodNonce paymentMethodNonce = threeDSecureResult.getTokenizedCard();
            if(paymentMethodNonce != null) {
                String str = paymentMethodNonce.getString();
                if(str != null) {
                    // The payment type name goes into the payload; it is null when no method is
                    // selected or the method has no type.
                    PaymentMethods paymentMethods = paymentFragment.getCheckoutViewModel().selectedPaymentMethod;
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
                    // Whether the card is kept for later comes from the store-payment switch on
                    // the fragment's view.
                    boolean storePaymentMethod = ((SwitchCompat) (view == null ? null : view.findViewById(R.id.storePaymentMethodSwitch))).isChecked();
                    // Only the store flag, payment type, fixed payload type string, nonce and
                    // checkout id are filled; the other slots are null.
                    AuthorizationPayload authorizationPayload2 = new AuthorizationPayload(null, null, storePaymentMethod, payment, "braintreeAuthorizationPayload", null, null, null, str, null, checkoutId);
                    PaymentViewModel paymentViewModel = paymentFragment.paymentViewModel;
                    if(paymentViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                        throw null;
                    }
                    PaymentMethods paymentMethods2 = paymentFragment.getCheckoutViewModel().selectedPaymentMethod;
                    Intrinsics.checkNotNull(paymentMethods2);
                    // The selected method must be non-null here, and the order id falls back to an
                    // empty value through getOrderIdOrEmpty.
                    paymentViewModel.startPayment(authorizationPayload2, paymentMethods2, paymentFragment.getCheckoutViewModel().getOrderIdOrEmpty(), paymentFragment.paymentInitTime, false);
                }
            }
        }

    }

    public void onCardTokenized(CardNonce cardNonce, Exception exception) {
        PaymentFragment paymentFragment = this.paymentFragment;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        if(cardNonce != null) {
            // A new 3-D Secure client is built for each tokenized card from the fragment's
            // Braintree client and kept on the fragment.
            paymentFragment.threeDSecureClient = new ThreeDSecureClient(paymentFragment.braintreeClient);
            Price price = paymentFragment.getSelectedPrice();
            // Payment state is reset before verification starts, and only when a price is
            // selected.
            if(price != null) {
                paymentFragment.resetPaymentState();
            }
            Intrinsics.checkNotNull(price);

            ThreeDSecureRequest request = new ThreeDSecureRequest();
            // Convert the amount from minor units
            request.setAmount(BigDecimal.valueOf(price.getMinorUnits(), price.getDecimals()).toPlainString());
            request.setNonce(cardNonce.getString());
            // 3-D Secure version 2 is asked for.
            request.setVersionRequested("2");
            ThreeDSecureClient paymentCallback = paymentFragment.threeDSecureClient;
            Intrinsics.checkNotNull(paymentCallback);
            FragmentActivity activity = paymentFragment.requireActivity();
            // The lookup callback receives the verification outcome together with the request it
            // was made for.
            LookupResultCallback lookupCallback = new LookupResultCallback(paymentFragment, request);
            // A null amount or nonce skips verification and reports an InvalidArgumentException to
            // the same callback instead.
            if(request.getAmount() == null || request.getNonce() == null) {
                lookupCallback.onResult(null, new InvalidArgumentException("The ThreeDSecureRequest nonce and amount cannot be null"));
            }
            else {
                paymentCallback.performVerification(activity, request, lookupCallback);

            }

        }

        // A card the gateway refused brings the sheet back with the error of a failed payment.
        if(exception != null) {
            // This check runs separately from the nonce branch, so a call that carries both a
            // nonce and an exception does both.
            Log.d("EmbeddedPaymentFragment", Intrinsics.stringPlus("tokenizeCard: Error -> ", exception));
            paymentFragment.paymentViewModel.getStatusLiveData().setValue(new ErrorState(exception));
        }
    }

    /**
     * Only a non-null exception resets the payment state; a null one does nothing.
     */
    public void onPayPalTokenizeFailed(Exception exception) {
        PaymentFragment paymentFragment = this.paymentFragment;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        if(exception != null) {
            paymentFragment.resetPaymentState();
            Log.d("EmbeddedPaymentFragment", Intrinsics.stringPlus("tokenizePayPalAccount: Error -> ", exception));
        }
    }
}
