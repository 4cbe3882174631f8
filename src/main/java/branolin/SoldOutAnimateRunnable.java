/*
 * Animates the height of the sold-out content by a fixed 62 dp step, shrinking it when expanded is
 * true and growing it otherwise. SoldOutExpandRunnable runs it on the UI thread. Each frame goes
 * to SoldOutAnimatorListener, and the animator's lifecycle events go to SoldOutFavViewListener.
 */
package branolin;

import android.animation.ValueAnimator;

import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;

import app.util.DimensionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SoldOutAnimateRunnable implements Runnable {
    public final boolean expanded;
    public final SoldOutStateModuleView view;

    public SoldOutAnimateRunnable(SoldOutStateModuleView view, boolean bl) {
        this.view = view;
        this.expanded = bl;
    }

    @Override
    public final void run() {
        SoldOutStateModuleView moduleView = this.view;
        boolean expanded = this.expanded;
        int initialValue = SoldOutStateModuleView.initialValue;
        Intrinsics.checkNotNullParameter(moduleView, "this$0");
        // requestLayout only schedules a layout pass, so the heights read next are from the last
        // completed measure.
        moduleView.getBinding().root.requestLayout();
        int height = moduleView.getBinding().soldOutContent.getHeight();
        int currentHeight = moduleView.getBinding().soldOutContent.getHeight();
        int heightAfterHide = DimensionUtils.dpToPx(62);
        // Both ends derive from the same current height. For example, at 3x density 62 dp is 186
        // px, so a 300 px content animates 300→114 when expanded and 300→486 otherwise.
        ValueAnimator animator = ValueAnimator.ofInt(height, expanded ? currentHeight - heightAfterHide : currentHeight + heightAfterHide);
        animator.addUpdateListener(new SoldOutAnimatorListener(moduleView, 0));
        animator.addListener(new SoldOutFavViewListener(expanded, moduleView));
        // Expanded waits 250 ms before starting and collapsed waits 100 ms. Both then run for 250
        // ms.
        animator.setStartDelay(expanded ? 250L : 100L);
        animator.setDuration(250L);
        animator.start();
    }
}
