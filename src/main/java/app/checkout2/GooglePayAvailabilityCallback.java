/*
 * Answers Adyen's check of whether Google Pay can be used for the payment fragment. If it is
 * unavailable or has no Google Pay configuration, it dismisses the loading popup and shows a
 * PaymentErrorDialog with the card-not-supported title and message. Otherwise it creates a
 * GooglePayComponent, stores it on the fragment, observes it with a DispatchingObserver and opens
 * the Google Pay screen. A failure while creating or starting the component is logged and, if the
 * fragment still has a context, shown as a short generic-error toast.
 */
package app.checkout2;

import android.os.Bundle;
import android.widget.Toast;

import app.rating.LoadingPopup;
import app.rating.PaymentErrorDialog;
import app.util.DimensionUtils;
import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayComponent;
import com.adyen.checkout.googlepay.GooglePayConfiguration;
import com.app.tgtg.R;
import kotlin.jvm.internal.Intrinsics;

public final class GooglePayAvailabilityCallback implements ComponentAvailableCallback {
    public final PaymentFragment paymentFragment;

    public GooglePayAvailabilityCallback(PaymentFragment paymentFragment) {
        this.paymentFragment = paymentFragment;
    }

    @Override
    public void onAvailabilityResult(boolean z, PaymentMethod paymentMethod, Configuration configuration) {
        PaymentFragment paymentFragment = this.paymentFragment;
        // A null configuration stays null after the cast, and the check below treats that like
        // unavailability.
        GooglePayConfiguration googlePayConfiguration = (GooglePayConfiguration) configuration;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        Intrinsics.checkNotNullParameter(paymentMethod, "paymentMethod");
        PaymentErrorDialog paymentErrorDialog = null;
        if(!z || googlePayConfiguration == null) {
            Bundle bundle = new Bundle();
            // Title and message are passed as string resource ids in the dialog's argument bundle.
            bundle.putInt("title", R.string.payment_error_title_card_not_supported);
            bundle.putInt("message", R.string.payment_error_description_card_not_supported);
            LoadingPopup loadingPopup = paymentFragment.loadingPopup;
            if(loadingPopup != null) {
                loadingPopup.dismissLoading();
            }

            paymentErrorDialog = new PaymentErrorDialog();
            paymentErrorDialog.setArguments(bundle);
            paymentErrorDialog.show(paymentFragment.getChildFragmentManager(), "error_view");
            return;
        }
        else {
            try {
                paymentFragment.googlePayComponent = GooglePayComponent.PROVIDER.get(paymentFragment.requireActivity(), paymentMethod, googlePayConfiguration);
                GooglePayComponent googlePayComponent = paymentFragment.googlePayComponent;
                Intrinsics.checkNotNull(googlePayComponent);
                // The Google Pay screen's answer comes back as the component's state, which pays.
                googlePayComponent.observe(paymentFragment.getViewLifecycleOwner(), new DispatchingObserver(paymentFragment, 0));
                // The activity result for the Google Pay screen comes back under this request
                // code.
                googlePayComponent.startGooglePayScreen(paymentFragment.requireActivity(), 1245);
            }
            catch(Exception e) {
                DimensionUtils.logException(e);
                // The toast is skipped when the fragment has no context.
                if(paymentFragment.getContext() != null) {
                    Toast.makeText(paymentFragment.getContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
