/*
 * Receives the answer to a 3-D Secure lookup started with request. It either hands lookup, request
 * and a new BraintreeCallback to the fragment's Braintree client to continue, or gives up,
 * resetting the fragment's payment state and logging the error.
 */
package threedsecure;

import android.util.Log;

import app.checkout2.BraintreeCallback;
import app.checkout2.PaymentFragment;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.braintreepayments.api.ThreeDSecureResult;
import com.braintreepayments.api.ThreeDSecureResultCallback;

/**
 * The 3-D Secure lookup's answer: a card that passed the lookup goes on to the verification (the
 * bank's challenge where it asks for one), whose result BraintreeCallback pays with.
 */
public final class LookupResultCallback implements ThreeDSecureResultCallback {
    private final PaymentFragment fragment;
    private final ThreeDSecureRequest request;

    public LookupResultCallback(PaymentFragment fragment, ThreeDSecureRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResult(ThreeDSecureResult lookup, Exception error) {
        // All three checks guard the continuation: requireActivity throws once the fragment is no
        // longer added, and the client field may be null.
        if (lookup != null && fragment.threeDSecureClient != null && fragment.isAdded()) {
            fragment.threeDSecureClient.continuePerformVerification(fragment.requireActivity(), request, lookup, new BraintreeCallback(fragment));
        } else {
            fragment.resetPaymentState();
            Log.d("EmbeddedPaymentFragment", "threeDSecureLookup: Error -> " + error);
        }
    }
}
