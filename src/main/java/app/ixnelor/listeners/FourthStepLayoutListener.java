/*
 * Calls the activity's checkStepVisibility on each global layout pass of the fourth step's dotted
 * animation view, where FourthStepAnimationEnd registers it.
 */
package app.ixnelor.listeners;

import android.view.ViewTreeObserver;

import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FourthStepLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IxneLorActivity activity;

    public FourthStepLayoutListener(IxneLorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        IxneLorActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.checkStepVisibility();
    }
}
