/*
 * Handles LiveData changes for several unrelated screens through one Observer class, with the
 * handler chosen by the type number given to the constructor. Each case casts the stored target to
 * the activity, fragment or component it works on, and casts the observed value to the type that
 * case expects. The pairing of type number and target class is fixed when the observer is built,
 * and onChanged only reads the two fields. Most cases hide a loading view or react to navigation,
 * country lists, flags or preference values.
 */
package app.observers;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.adyen.checkout.core.exception.ComponentException;
import com.adyen.checkout.qrcode.QRCodeComponent;
import com.app.tgtg.R;
import com.app.tgtg.activities.access.EmailCodeAccessActivity;
import com.app.tgtg.activities.access.TermsAccessActivity;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.remote.UserItemPreferences;

import app.discover.DiscoverFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import access.TermsCountryListener;

import app.rating.CountryPopup;
import app.rating.ConfirmPopupBuilder;

import navigation.ActivityNavigationEvent;
import navigation.NavigationEvent;

import app.ui.animation.OpenNotificationSettingsAction;

import app.browse.list2.BrowseMapFragment;

import app.util.DimensionUtils;

public final class ActionObserver implements Observer {
    /**
     * Selects the handler in onChanged: 0 to 5 pick their own cases, and any other value,
     * negatives included, runs the default RecommendationActivity case.
     */
    public final int type;
    /**
     * Receiver that the chosen case casts to its own class; a type paired with a target of another
     * class fails with ClassCastException on the first change.
     */
    public final Object target;

    public ActionObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                // Passes the QRCodeComponent target and the ComponentException to
                // PrivateLambdas.call, together with the class and the method name to run.
                PrivateLambdas.call(QRCodeComponent.class, "mErrorObserver$lambda-1", (QRCodeComponent) this.target, (ComponentException) obj);
                return;
            case 1:
                EmailCodeAccessActivity this$0 = (EmailCodeAccessActivity) this.target;
                NavigationEvent it = (NavigationEvent) obj;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The loading view is hidden for every navigation event, but only an
                // ActivityNavigationEvent starts a new screen.
                this$0.findViewById(R.id.loading).setVisibility(View.GONE);


                if (it instanceof ActivityNavigationEvent) {
                    ActivityNavigationEvent nav = (ActivityNavigationEvent) it;
                    this$0.startActivity(nav.createIntent(this$0));

                    // Must follow startActivity so that the transition applies to it:
                    // slideFromLeft picks the left-to-right animation pair, otherwise the
                    // right-to-left pair is used.
                    if (nav.slideFromLeft) {
                        this$0.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
                    } else {
                        this$0.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    }
                    // finishAffinity wins when both flags are set, and finishTask is only checked
                    // when it is false; with neither flag this activity stays open under the new
                    // one.
                    if (nav.finishAffinity) {
                        this$0.finishAffinity();
                    } else if (nav.finishTask) {
                        this$0.finishAndRemoveTask();
                    }
                }
                return;
            case 2:
                TermsAccessActivity this$02 = (TermsAccessActivity) this.target;
                ArrayList countryList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.findViewById(R.id.loading).setVisibility(View.GONE);
                // An empty list leaves nothing to choose from, so the user gets a generic error
                // toast and the screen is left through onBackPressed.
                if (countryList.isEmpty()) {
                    Toast.makeText(this$02, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show();
                    this$02.onBackPressed();
                } else {
                    this$02.setCountryPopup(new CountryPopup(this$02, countryList, new TermsCountryListener(this$02)));
                    // The picked country is stored in the view model first, because selectCountry
                    // is then called with that stored value.
                    this$02.getViewModel().country = DimensionUtils.pickCountry(this$02, countryList);
                    this$02.selectCountry(this$02.getViewModel().country);
                }
                return;
            case 3:
                DiscoverFragment this$03 = (DiscoverFragment) this.target;
                kotlin.Unit unit = (kotlin.Unit) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                FragmentActivity activity = this$03.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                // The Unit value carries no data; only the hosting activity is passed on.
                // requireActivity throws if the fragment is not attached.
                DimensionUtils.handleEvent(activity);
                return;
            case 4:
                final BrowseMapFragment this$04 = (BrowseMapFragment) this.target;
                Boolean visible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                // Example: true while the fragment is visible but mode is 2 still dismisses the
                // loading; only true, visible and mode 1 together show it over mapView.
                if (visible.booleanValue() && this$04.isVisible() && this$04.mode == 1) {
                    this$04.getMapPrefs().showOnView(this$04.mapView);
                } else {
                    this$04.getMapPrefs().dismissLoading();
                }
                return;
            case 5:
                final OptInActivity this$05 = (OptInActivity) this.target;
                final Boolean showAlert = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullExpressionValue(showAlert, "it");
                // true shows a confirm popup with touchable set to false, whose positive button
                // runs OpenNotificationSettingsAction and whose negative button gets only a label;
                // false closes the screen with a slide-down exit.
                if (showAlert.booleanValue()) {
                    final ConfirmPopupBuilder confirmPopupBuilder = new ConfirmPopupBuilder(this$05);
                    confirmPopupBuilder.setTitle(R.string.order_card_push_alert_title);
                    confirmPopupBuilder.setMessage(R.string.order_card_push_alert_description);
                    confirmPopupBuilder.setPositiveText(R.string.order_card_push_alert_positive_btn);
                    confirmPopupBuilder.setPositiveAction(new OpenNotificationSettingsAction(this$05));
                    confirmPopupBuilder.setNegativeText(R.string.order_card_push_alert_negative_btn);
                    confirmPopupBuilder.touchable = false;
                    confirmPopupBuilder.show();
                } else {
                    this$05.finish();
                    this$05.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
                }
                return;
            default:
                RecommendationActivity this$06 = (RecommendationActivity) this.target;
                UserItemPreferences filter = (UserItemPreferences) obj;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullExpressionValue(filter, "filter");
                // The UserItemPreferences value is applied to the RecommendationActivity target as
                // soon as it arrives.
                this$06.applyPreferences(filter);
                return;
        }
    }
}
