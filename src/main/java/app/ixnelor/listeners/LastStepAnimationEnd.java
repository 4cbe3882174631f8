/*
 * When accepted, with its argument ignored, it animates the last dotted line and passes
 * btnPositive and readMoreText as the view pair instead of a step view and number. It then clears
 * the animating flag and stores the given step as current. A LayoutDispatcher of kind 0 on the
 * dotted view checks step visibility again on later layout passes.
 */
package app.ixnelor.listeners;

import com.app.tgtg.R;
import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LastStepAnimationEnd implements androidx.core.util.Consumer {
    public final IxneLorActivity activity;
    public final int step;

    public LastStepAnimationEnd(IxneLorActivity ixneLorActivity, int i) {
        this.activity = ixneLorActivity;
        this.step = i;
    }

    @Override
    public final void accept(Object obj) {
        IxneLorActivity ixneLorActivity = this.activity;
        Intrinsics.checkNotNullParameter(ixneLorActivity, "this$0");
        ixneLorActivity.animateStep(
                ixneLorActivity.findViewById(R.id.lastStepDottedAnimation),
                ixneLorActivity.findViewById(R.id.btnPositive),
                ixneLorActivity.findViewById(R.id.readMoreText));
        ixneLorActivity.isAnimating = false;
        ixneLorActivity.currentStep = this.step;
        ixneLorActivity.findViewById(R.id.lastStepDottedAnimation).getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutDispatcher(ixneLorActivity, 0));
    }
}
