/*
 * Handles clicks for four screens, with the constructor's type choosing how the stored target is
 * cast and used. Type 0 skips the onboarding walkthrough. Type 1 passes a favorite click to an
 * item screen. Type 2 dismisses an alert dialog. Any other type accepts full tracking consent.
 */
package onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.activities.access.SignUpOptionsActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.model.local.TrackingSettings;

import kotlin.jvm.internal.Intrinsics;

import app.gateway.FeatureFlags;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsTracker;

public final class ScreenClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                OnboardingFragment fragment = ((OnboardingFragment) target);
                int i = OnboardingFragment.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // The skip is recorded before any navigation, with the current page name as the
                // source.
                fragment.getEventTrackingManager().trackEventWithProperty(AnalyticsEvent.ACTION_SKIP_HOW_IT_WORKS, "Source", fragment.getPageName());
                // Variant B opens sign-up options with a slide transition, and variant C lets the
                // view model navigate. Any other or null variant opens nothing. The activity
                // finishes in all of these cases.
                String variant = FeatureFlags.INSTANCE.getOnboardingVariant();
                if (Intrinsics.areEqual(variant, "B")) {
                    Activity it = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(it, "requireActivity()");
                    it.startActivity(new Intent(it, SignUpOptionsActivity.class));
                    it.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                } else if (Intrinsics.areEqual(variant, "C")) {
                    fragment.getViewModel().navigateAfterSignUp();
                }
                fragment.requireActivity().finish();
                return;
            }
            case 1: {
                ItemViewActivity activity = (ItemViewActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onFavoriteClicked();
                return;
            }
            case 2: {
                // The target must be an AlertDialog, and dismissing it is the whole action.
                Dialog dialog = (androidx.appcompat.app.AlertDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            default: {
                TrackingConsentActivity activity = (TrackingConsentActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // All three consent flags are set to true. The two timestamps come from separate
                // clock reads, so they can differ by a millisecond.
                activity.getViewModel().getTrackingSettings().setValue(new TrackingSettings(true, true, true, System.currentTimeMillis(), System.currentTimeMillis()));
                if (activity.getViewModel().isFromAppStart()) {
                    activity.getViewModel().consentScreenAccepted();
                }
                // Tracking starts before the opt-in event is recorded, and completeConsent runs
                // only after both.
                activity.initialiseAllTracking();
                AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
                analyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Everything");
                activity.completeConsent();
                return;
            }
        }
    }

    public ScreenClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
