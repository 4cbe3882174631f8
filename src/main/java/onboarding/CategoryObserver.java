/*
 * Reacts to observed values for three screens, with the constructor's type choosing how both the
 * stored target and the emitted value are cast. Type 0 turns activity navigation events into
 * started activities from an onboarding fragment. Type 1 copies a store filter's hide-sold-out
 * flag into a checkbox. Any other type handles the result of an email check on the discover
 * screen.
 */
package onboarding;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.app.tgtg.R;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity;
import com.app.tgtg.model.local.StoreFilter;

import app.discover.DiscoverFragment;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import navigation.ActivityNavigationEvent;
import navigation.NavigationEvent;

public final class CategoryObserver implements Observer {
    public final int type;
    public final Object target;

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0: {
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                NavigationEvent navigationEvent = (NavigationEvent) obj;
                int i = OnboardingFragment.INITIAL_PAGE;
                // Throws if the target is null, before the value is looked at.
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                // Other kinds of navigation event are ignored.
                if (navigationEvent instanceof ActivityNavigationEvent) {
                    ActivityNavigationEvent event = (ActivityNavigationEvent) navigationEvent;
                    FragmentActivity requireActivity = onboardingFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    // The activity is started first and the slide transition is set right after,
                    // because overridePendingTransition applies to the transition just requested.
                    onboardingFragment.startActivity(event.createIntent(requireActivity));
                    onboardingFragment.requireActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    // With clearTask set, the host activity and the activities below it with the
                    // same affinity are finished after the new one starts.
                    if (event.clearTask) {
                        Activity it = onboardingFragment.requireActivity();
                        it.finishAffinity();
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                AppCompatActivity activity = (FilterActivity) target;
                StoreFilter storeFilter = (StoreFilter) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(storeFilter, "filter");
                ((AppCompatCheckBox) activity.findViewById(R.id.cbHideSoldOut)).setChecked(storeFilter.getHideSoldOut());
                return;
            }
            default: {
                DiscoverFragment discoverFragment = (DiscoverFragment) target;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(discoverFragment, "this$0");
                // A null value is ignored. True hides the verify-email banner and shows a long
                // toast. False opens the data editor for the email field.
                if (bool != null) {
                    if (bool.booleanValue()) {
                        discoverFragment.hideVerifyEmailBanner();
                        Toast.makeText(discoverFragment.getContext(), R.string.verify_email_title, Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent(discoverFragment.requireActivity(), EditDataActivity.class);
                    intent.putExtra("DATA", "EMAIL");
                    // The activity starts the editor, so the result comes back to the host
                    // activity under request code 1, not to this fragment.
                    discoverFragment.requireActivity().startActivityForResult(intent, 1);
                    discoverFragment.requireActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    return;
                }
                return;
            }
        }
    }

    public CategoryObserver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
