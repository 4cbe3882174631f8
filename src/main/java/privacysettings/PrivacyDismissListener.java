/*
 * Hides the soft keyboard through the privacy action activity each time the popup this listener is
 * registered on is dismissed.
 */
package privacysettings;

import android.widget.PopupWindow;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity;

import app.util.DimensionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyDismissListener implements PopupWindow.OnDismissListener {
    public final PrivacyActionActivity activity;

    public PrivacyDismissListener(PrivacyActionActivity privacyActionActivity) {
        this.activity = privacyActionActivity;
    }

    @Override
    public final void onDismiss() {
        PrivacyActionActivity activity = this.activity;
        // A null activity fails here, when the popup is dismissed, not when the listener is built.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        DimensionUtils.hideKeyboard(activity);
    }
}
