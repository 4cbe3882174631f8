/*
 * Handles key presses on the embedded checkout dialog. When the back key is released, it first
 * dismisses the fragment's loader. From a step after 1 it steps back by re-enabling the buy and
 * other-payment controls and calling confirmQuantity(false); on step 1 or earlier it dismisses the
 * whole dialog.
 */
package app.checkout2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.rating.LoadingPopup;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final EmbeddedCheckoutFragment fragment;

    public BackKeyListener(EmbeddedCheckoutFragment embeddedCheckoutFragment) {
        this.fragment = embeddedCheckoutFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i2, KeyEvent keyEvent) {
        EmbeddedCheckoutFragment embeddedCheckoutFragment = this.fragment;
        EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;

        boolean z = false;
        Intrinsics.checkNotNullParameter(embeddedCheckoutFragment, "this$0");
        // Only react to the release of the back key
        if(keyEvent.getAction() == 0 || i2 != 4) {
            // Returning false leaves key-down events and every other key to the dialog's default
            // handling; action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK.
            return false;
        }
        else {
            z = true;
            LoadingPopup loadingPopup = embeddedCheckoutFragment.loader;
            if(loadingPopup != null) {
                loadingPopup.dismissLoading();
            }

            if(embeddedCheckoutFragment.currentStep > 1) {
                embeddedCheckoutFragment.setBuyEnabled(true);
                embeddedCheckoutFragment.setOtherPaymentEnabled(true);
                embeddedCheckoutFragment.confirmQuantity(false);
            }
            else {
                embeddedCheckoutFragment.dismiss();
            }
        }

        // True marks the back release as consumed, so the dialog does not also handle it by
        // default.
        return z;
    }
}
