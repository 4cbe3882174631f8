package app.checkout2;

import android.view.View;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler picked by id: 0 goes back to step 1, any other id lowers the selected quantity by
 * one.
 */
public final class CheckoutClickListener implements View.OnClickListener
{
    public final int id;
    public final EmbeddedCheckoutFragment fragment;

    public CheckoutClickListener(EmbeddedCheckoutFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                final EmbeddedCheckoutFragment fragment = this.fragment;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.goToStep(1);
                break;
            }
            default: {
                final EmbeddedCheckoutFragment fragment = this.fragment;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // No lower bound is applied here; any limit on quantity is left to
                // setSelectedQuantity.
                fragment.setQuantity(fragment.getSelectedQuantity() - 1);
                break;
            }
        }
    }
}
