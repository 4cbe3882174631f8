/*
 * When accepted, with its argument ignored, it has the activity animate the second step's dotted
 * line, view and number. It then clears the activity's animating flag and stores the given step as
 * current. A SecondStepLayoutListener on the dotted animation view makes later layout passes check
 * step visibility again.
 */
package app.ixnelor.listeners;

import com.app.tgtg.R;
import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SecondStepAnimationEnd implements androidx.core.util.Consumer {
    public final IxneLorActivity activity;
    public final int step;

    public SecondStepAnimationEnd(IxneLorActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void accept(Object obj) {
        IxneLorActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.animateStep(
                activity.findViewById(R.id.secondStepDottedAnimation),
                activity.findViewById(R.id.secondStepView),
                activity.findViewById(R.id.secondStepNumber));
        // The flag is cleared only after animateStep is called, so the activity stays marked as
        // animating while the second step is started.
        activity.isAnimating = false;
        activity.currentStep = step;
        activity.findViewById(R.id.secondStepDottedAnimation)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new SecondStepLayoutListener(activity));
    }
}
