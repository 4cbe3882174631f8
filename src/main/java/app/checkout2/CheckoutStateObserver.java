/*
 * Observes two outcomes of the checkout for the embedded checkout fragment, chosen by id. Id 0
 * takes a Throwable and, unless it is a CancellationException, dismisses the loader, resets the
 * quantity confirmation, returns to step 1 and shows the error. Any other id takes a completion
 * value, dismisses the loader and finishes the checkout.
 */
package app.checkout2;

import android.content.Context;

import androidx.lifecycle.Observer;
import app.rating.LoadingPopup;
import app.util.DimensionUtils;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

public final class CheckoutStateObserver implements Observer
{
    public final int id;
    public final EmbeddedCheckoutFragment fragment;

    public CheckoutStateObserver(EmbeddedCheckoutFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(Object o) {
        switch (this.id) {
            case 0: {
                final EmbeddedCheckoutFragment fragment = this.fragment;
                // Only java.util.concurrent.CancellationException and its subclasses are skipped;
                // every other throwable is shown.
                final Throwable error = (Throwable)o;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Cancellations are not reported as errors
                if (!(error instanceof CancellationException)) {
                    final LoadingPopup loader = fragment.loader;
                    if (loader != null) {
                        loader.dismissLoading();
                    }
                    // confirmQuantity(false) and goToStep(1) put the checkout back at its first
                    // step before the error is shown.
                    fragment.confirmQuantity(false);
                    fragment.goToStep(1);
                    final Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    DimensionUtils.showError(context, error);
                }
                break;
            }
            default: {
                final EmbeddedCheckoutFragment fragment = this.fragment;
                // The Boolean itself is never read, so any emission, true or false, finishes the
                // checkout.
                final Boolean result = (Boolean)o;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final LoadingPopup loader = fragment.loader;
                if (loader != null) {
                    loader.dismissLoading();
                }
                fragment.finishCheckout();
                break;
            }
        }
    }
}
