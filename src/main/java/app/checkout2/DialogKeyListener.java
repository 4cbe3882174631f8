/*
 * Handles key events on the payment dialog. When the Back key comes with any action other than
 * ACTION_DOWN, it closes the fragment with close(false) and consumes the event.
 */
package app.checkout2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final PaymentFragment fragment;

    public DialogKeyListener(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        PaymentFragment paymentFragment = this.fragment;
        Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
        int action = event.getAction();
        boolean handled = false;
        // Back key (4) on any action other than ACTION_DOWN (0) closes the payment dialog
        if (action != 0 && keyCode == 4) {
            paymentFragment.close(false);
            handled = true;
        }
        // Returning false leaves every other key to the dialog's default handling.
        return handled;
    }
}
