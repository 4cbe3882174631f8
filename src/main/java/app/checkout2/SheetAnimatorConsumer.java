/*
 * Runs one of two end-of-animation actions picked by id, and it takes the finished Animator
 * without reading it. Id 0 treats the target as the embedded checkout fragment, stores the value
 * as currentStep and tracks that checkout screen. Any other id treats the target as
 * LocationPickerActivity2 and animates its sheet over 200 ms from the current peek height to the
 * value, with SheetAnimationListener handling each frame.
 */
package app.checkout2;

import android.animation.Animator;
import android.animation.ValueAnimator;

import app.ui.actions.LocationPickerActivity2;
import app.ui.actions.SheetAnimationListener;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SheetAnimatorConsumer implements Consumer
{
    public final int id;
    public final Object target;
    public final int value;

    public SheetAnimatorConsumer(Object target, int value, int id) {
        this.id = id;
        this.target = target;
        this.value = value;
    }
    
    @Override
    public final void accept(Object o) {
        switch (this.id) {
            case 0: {
                final EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment)this.target;
                final int step = this.value;
                final Animator animator = (Animator)o;
                final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Set once the fade ends, so until then BackKeyListener still sees the previous
                // step.
                fragment.currentStep = step;
                fragment.getViewModel().trackCheckoutScreen(fragment.currentStep);
                break;
            }
            default: {
                final LocationPickerActivity2 locationPickerActivity2 = (LocationPickerActivity2)this.target;
                final int targetHeight = this.value;
                final Animator animator = (Animator)o;
                Intrinsics.checkNotNullParameter(locationPickerActivity2, "this$0");
                final BottomSheetBehavior sheetBehavior = locationPickerActivity2.getSheetBehavior();
                Intrinsics.checkNotNull(sheetBehavior);
                // Animates the sheet from its current value to the target one
                final ValueAnimator ofInt = ValueAnimator.ofInt(new int[] { sheetBehavior.getPeekHeight(), targetHeight });
                ofInt.addUpdateListener(new SheetAnimationListener(locationPickerActivity2, 0));
                ofInt.setDuration(200L).start();
                break;
            }
        }
    }
}
