/*
 * When the embedded checkout dialog is shown, this finds the dialog's Material bottom sheet
 * container and stores a BottomSheetBehavior for it on the fragment. It then configures the
 * behavior: not hideable, a near-zero half-expanded ratio, fully expanded, and a
 * BottomSheetStateCallback attached. CrossfadeAnimatorConsumer reads the stored behavior later and
 * checks it for null, so a missing dialog or sheet view only leaves the field unset.
 */
package app.checkout2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final EmbeddedCheckoutFragment fragment;

    public BottomSheetShowListener(EmbeddedCheckoutFragment embeddedCheckoutFragment) {
        this.fragment = embeddedCheckoutFragment;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        EmbeddedCheckoutFragment embeddedCheckoutFragment = this.fragment;
        EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
        Intrinsics.checkNotNullParameter(embeddedCheckoutFragment, "this$0");
        Dialog dialog = embeddedCheckoutFragment.getDialog();
        View view = null;
        if(dialog != null) {
            view = dialog.findViewById(R.id.design_bottom_sheet);
        }

        // Without the sheet view nothing is configured and the fragment's behavior field is not
        // assigned here.
        if(view != null) {
            embeddedCheckoutFragment.bottomSheetBehavior = BottomSheetBehavior.from(view);
            BottomSheetBehavior<View> bottomSheetBehavior = embeddedCheckoutFragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(bottomSheetBehavior);
            // Not hideable, so dragging the sheet down cannot hide it.
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior = embeddedCheckoutFragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(bottomSheetBehavior);
            bottomSheetBehavior.setHalfExpandedRatio(0.0001f);
            bottomSheetBehavior = embeddedCheckoutFragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(bottomSheetBehavior);
            // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully when the dialog
            // appears.
            bottomSheetBehavior.setState(3);
            bottomSheetBehavior = embeddedCheckoutFragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(bottomSheetBehavior);
            BottomSheetStateCallback bottomSheetCallback = new BottomSheetStateCallback(embeddedCheckoutFragment);
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }

    }
}
