/*
 * Handles a global layout pass for one of three screens, chosen by the kind fixed at construction.
 * Kind 0 checks an activity's step visibility again. Kind 1 sets a bottom sheet's peek height once
 * each time the activity raises its adjust flag. Any other kind recomputes a radius once the map
 * marker has moved below its stored start position.
 */
package app.ixnelor.listeners;

import android.view.ViewTreeObserver;

import app.ui.actions.LocationPickerActivity2;
import com.app.tgtg.R;
import com.app.tgtg.activities.ixnelor.IxneLorActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;
import app.location.picker.ActionDialogHost;
import app.util.DimensionUtils;

/**
 * Global layout listener shared by several screens; {@code kind} selects how {@code target} is handled.
 */
public final class LayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public LayoutDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        // Kind 0 expects a IxneLorActivity, kind 1 a LocationPickerActivity2, and any other
        // value an ActionDialogHost; a mismatched target fails the cast with ClassCastException.
        switch (kind) {
            case 0: {
                IxneLorActivity activity = (IxneLorActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.checkStepVisibility();
                return;
            }
            case 1: {
                LocationPickerActivity2 activity = (LocationPickerActivity2) target;
                final int defaultState = LocationPickerActivity2.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.shouldAdjustSheet) {
                    // The flag is cleared before measuring, so later layout passes leave the peek
                    // height alone until the flag is raised again.
                    activity.shouldAdjustSheet = false;
                    // 8 is View.GONE; while the marked-location button is gone, the sheet peeks
                    // down to the current-location button instead.
                    if (activity.findViewById(R.id.btnUseMarkedLocation).getVisibility() == 8) {
                        BottomSheetBehavior sheetBehavior = activity.getSheetBehavior();
                        // Throws if the activity has no sheet behavior.
                        Intrinsics.checkNotNull(sheetBehavior);
                        // Peek height is the anchor's bottom edge within its parent plus a 12 dp
                        // margin in pixels; for example, a bottom of 300 px plus a converted 36 px
                        // gives 336.
                        sheetBehavior.setPeekHeight(activity.findViewById(R.id.tvUseCurrentLocationBtn).getBottom() + DimensionUtils.dpToPx(12));
                    } else {
                        BottomSheetBehavior sheetBehavior2 = activity.getSheetBehavior();
                        Intrinsics.checkNotNull(sheetBehavior2);
                        sheetBehavior2.setPeekHeight(activity.findViewById(R.id.btnUseMarkedLocation).getBottom() + DimensionUtils.dpToPx(12));
                    }
                }
                return;
            }
            default: {
                ActionDialogHost host = (ActionDialogHost) target;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // A larger Y is lower on screen. A marker Y or stored start Y of 0.0 blocks the
                // update, so updateRadius runs only when both are nonzero and the marker sits
                // below where it started.
                if (host.findViewById(R.id.marker).getY() > host.markerStartY
                        && host.findViewById(R.id.marker).getY() != 0.0d
                        && host.markerStartY != 0.0d) {
                    host.updateRadius();
                }
                return;
            }
        }
    }
}
