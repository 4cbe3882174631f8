/*
 * Swaps between two checkout step views when given an Animator. It hides the current view, makes
 * the next one visible at zero alpha, expands the fragment's bottom sheet if one is stored, and
 * fades the next view in over 200 ms. When the fade ends, SheetAnimatorConsumer with id 0 records
 * the step on the fragment and tracks that screen, so currentStep changes only after the fade
 * completes.
 */
package app.checkout2;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.util.AnimatorCallbacks;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class CrossfadeAnimatorConsumer implements Consumer
{
    public final View curView;
    public final View nextView;
    public final EmbeddedCheckoutFragment fragment;
    public final int step;

    public CrossfadeAnimatorConsumer(View curView, View nextView, EmbeddedCheckoutFragment fragment, int step) {
        this.curView = curView;
        this.nextView = nextView;
        this.fragment = fragment;
        this.step = step;
    }
    
    @Override
    public final void accept(Object o) {
        final View curView = this.curView;
        final View nextView = this.nextView;
        final EmbeddedCheckoutFragment fragment = this.fragment;
        final int step = this.step;
        final Animator animator = (Animator)o;
        final EmbeddedCheckoutFragment.Companion factory = EmbeddedCheckoutFragment.Companion;
        Intrinsics.checkNotNullParameter(curView, "$curView");
        Intrinsics.checkNotNullParameter(nextView, "$nextView");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Hide the current view and fade in the next one
        curView.setVisibility(View.GONE);
        // Alpha is set to 0 before the view becomes visible, so it does not show at full opacity
        // before the fade starts.
        nextView.setAlpha(0.0F);
        nextView.setVisibility(View.VISIBLE);
        final BottomSheetBehavior<View> bottomSheetBehavior = fragment.bottomSheetBehavior;
        if (bottomSheetBehavior != null) {
            // 3 is STATE_EXPANDED; the behavior stays null until BottomSheetShowListener stores
            // it.
            bottomSheetBehavior.setState(3);
        }
        final ViewPropertyAnimator fadeIn = nextView.animate().alpha(1.0F).setDuration(200L);
        final AnimatorCallbacks callbacks = new AnimatorCallbacks();
        callbacks.onEnd = new SheetAnimatorConsumer(fragment, step, 0);
        fadeIn.setListener(callbacks).start();
    }
}
