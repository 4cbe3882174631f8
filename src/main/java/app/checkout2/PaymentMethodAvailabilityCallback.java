/*
 * Receives Adyen's Google Pay availability answer for the embedded checkout. It first sets the
 * given payment methods as the view model's default, then passes the availability flag to the
 * ResultConsumer. An exception thrown by that consumer is rethrown through RxJava's
 * Exceptions.propagate.
 */
package app.checkout2;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayConfiguration;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentMethodAvailabilityCallback implements ComponentAvailableCallback<GooglePayConfiguration> {
    public final EmbeddedCheckoutFragment fragment;
    public final PaymentMethods paymentMethods;
    public final ResultConsumer googlePayConsumer;

    public PaymentMethodAvailabilityCallback(EmbeddedCheckoutFragment embeddedCheckoutFragment, PaymentMethods paymentMethods, ResultConsumer consumer) {
        this.fragment = embeddedCheckoutFragment;
        this.paymentMethods = paymentMethods;
        this.googlePayConsumer = consumer;
    }

    @Override
    public void onAvailabilityResult(boolean z, PaymentMethod paymentMethod, GooglePayConfiguration configuration) {
        EmbeddedCheckoutFragment embeddedCheckoutFragment = this.fragment;
        PaymentMethods paymentMethods = this.paymentMethods;
        ResultConsumer consumer = this.googlePayConsumer;
        GooglePayConfiguration googlePayConfiguration = configuration;
        EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
        Intrinsics.checkNotNullParameter(embeddedCheckoutFragment, "this$0");
        Intrinsics.checkNotNullParameter(consumer, "$googlePayConsumer");
        Intrinsics.checkNotNullParameter(paymentMethod, "$noName_1");
        // The default is set whether or not Google Pay is available, and always before the
        // consumer runs.
        embeddedCheckoutFragment.getViewModel().setDefaultPaymentMethod(paymentMethods);
        try {
            consumer.accept(Boolean.valueOf(z));
        } catch (Exception e) {
            // propagate rethrows runtime exceptions and errors as they are and wraps checked ones
            // in a RuntimeException, because accept may throw any Exception.
            throw io.reactivex.exceptions.Exceptions.propagate(e);
        }
    }
}
