/*
 * Forwards each global layout pass of the view tree it is registered on to the activity's
 * checkStepVisibility, so the step checks run again whenever layout changes.
 */
package app.ixnelor.listeners;

import android.view.ViewTreeObserver;

import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLayoutRefresher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IxneLorActivity activity;

    public ActivityLayoutRefresher(IxneLorActivity ixneLorActivity) {
        this.activity = ixneLorActivity;
    }

    @Override
    public final void onGlobalLayout() {
        IxneLorActivity ixneLorActivity = this.activity;
        // A null activity given to the constructor fails here, before checkStepVisibility is
        // called.
        Intrinsics.checkNotNullParameter(ixneLorActivity, "this$0");
        ixneLorActivity.checkStepVisibility();
    }
}
