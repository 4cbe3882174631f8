/*
 * Reacts to LiveData changes for timer ticks, email-login polling, country lists, MB WAY payment
 * state, discover reloads and opt-in navigation, all in one Observer class. As in its sibling
 * observers, the constructor's type number fixes which case of onChanged runs, and the target is
 * cast to that case's receiver. The polling case reads and resets the shared
 * AuthPolling.pollingState and the shared app and user SharedPreferences held by AppSettings2.
 * Those preferences must be initialised before a change arrives, or the Kotlin
 * uninitialised-property exception is thrown.
 */
package app.observers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.qrcode.QRCodeView;
import com.adyen.checkout.qrcode.TimerData;
import com.app.tgtg.R;
import com.app.tgtg.activities.access.EmailCodeAccessActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.services.user.AuthPolling;

import app.util.AppExtensions;
import app.util.DimensionUtils;
import app.util.DistanceFormatter;

import app.discover.DiscoverFragment;
import app.discover.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.access.AccessViewModel;
import access.AccessCountryListener;
import access.AccessFragment;
import app.access.ItemSummary;

import app.rating.CountryPopup;

import app.checkout2.PaymentFragment;
import app.checkout2.MbWayAuthorizeAction;

import app.data.local.UserDataManager;
import app.data.local.AppSettings2;

import app.main.MainNavigator;

import navigation.ActivityNavigationEvent;
import navigation.NavigationEvent;

public final class MbWayObserver implements Observer {
    /**
     * Selects the handler: 0 to 4 pick their own cases, and any other value runs the OptInActivity
     * default case.
     */
    public final int type;
    /**
     * Receiver of the chosen case, cast to that case's class on every change.
     */
    public final Object target;

    public MbWayObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                // Forwards each TimerData tick to the method named onTimerTick on the QRCodeView
                // target through PrivateLambdas.call.
                PrivateLambdas.call(QRCodeView.class, "onTimerTick", (QRCodeView) this.target, (TimerData) obj);
                return;
            case 1:
                EmailCodeAccessActivity this$02 = (EmailCodeAccessActivity) this.target;
                AuthPolling.State authState = (AuthPolling.State) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Log.d("Polling", Intrinsics.stringPlus("activity, state: ", authState));
                // Maps SUCCESS to 1, FAILED to 2 and anything else to -1; -1 matches no case, so
                // any other state is only logged.
                switch (authState == AuthPolling.State.SUCCESS ? 1 : authState == AuthPolling.State.FAILED ? 2 : -1) {
                    case 1:
                        AccessViewModel accessViewModel = this$02.getViewModel();
                        Objects.requireNonNull(accessViewModel);
                        ItemSummary accessMethod = ItemSummary.EMAIL_USER;
                        UserDataManager.Companion userCompanion = UserDataManager.companion;
                        // The email is marked verified in the user settings before the view model
                        // is told about the entry.
                        UserDataManager.INSTANCE.getUserSettings().setUserEmailVerified(true);
                        SharedPreferences appSettings = AppSettings2.appSettings;
                        // appSettings must be set up before this runs; otherwise Kotlin's
                        // UninitializedPropertyAccessException is thrown, and the throw null after
                        // it is never reached.
                        if (appSettings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appsettings");
                            throw null;
                        }
                        // An ongoing email sign-up goes to onEntry and any other case to onItem,
                        // both with the EMAIL_USER summary and the source tag "Polling".
                        if (appSettings.getBoolean("emailSignupOngoing", false)) {
                            accessViewModel.onEntry(accessMethod, "Polling");
                        } else {
                            accessViewModel.onItem(accessMethod, "Polling");
                        }
                        AuthPolling pollingInstance = AuthPolling.INSTANCE;
                        // Putting the shared polling state back to IDLE means the next value its
                        // observers receive maps to -1 and triggers nothing.
                        AuthPolling.pollingState.setValue(AuthPolling.State.IDLE);
                        break;
                    case 2:
                        // finish is skipped when the activity is already finishing, but the error
                        // toast is shown in both cases.
                        if (!this$02.isFinishing()) {
                            this$02.finish();
                        }
                        Toast.makeText(this$02, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show();
                        break;
                }
                return;
            case 2:
                AccessFragment this$03 = (AccessFragment) this.target;
                ArrayList countryList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                ((TGTGLoadingView) this$03.getView().findViewById(R.id.loading)).setVisibility(View.GONE);
                // With no countries there is nothing to pick, so the user sees an error toast and
                // the fragment is dismissed.
                if (countryList.isEmpty()) {
                    Toast.makeText(this$03.getContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show();
                    this$03.dismiss();
                } else {
                    this$03.countryPopup = new CountryPopup(this$03.requireContext(), countryList, new AccessCountryListener(this$03));
                    AccessViewModel viewModel = this$03.getViewModel();
                    Context context = this$03.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    // The chosen country is stored in the view model before selectCountry reads it
                    // back from there.
                    viewModel.country = DimensionUtils.pickCountry(context, countryList);
                    this$03.selectCountry(this$03.getViewModel().country);
                }
                return;
            case 3:
                final PaymentFragment this$04 = (PaymentFragment) this.target;
                final GenericComponentState state = (GenericComponentState) obj;
                Intrinsics.checkNotNullParameter(this$04, "this$0");

                // Runs only while the fragment has a view, because the pay button and the header
                // live in it.
                if (this$04.getView() != null) {
                    final View view = this$04.getView();
                    final Button btnBuy = view == null ? null : view.findViewById(R.id.btnPay);
                    // The pay button is enabled only while the component state reports itself
                    // valid.
                    btnBuy.setEnabled(state.isValid());
                    // The header shows the MB WAY title and the selected price as formatted by
                    // DistanceFormatter.formatPrice.
                    this$04.setHeader(PaymentType.MBWAY.getTitleResId(), DistanceFormatter.formatPrice(this$04.getSelectedPrice()));
                    this$04.refreshViews();
                    final View view2 = this$04.getView();
                    final View btnPay = view2 == null ? null : view2.findViewById(R.id.btnPay);
                    Intrinsics.checkNotNullExpressionValue(btnPay, "btnPay");

                    // The click handler is built with this emission's state, so an authorisation
                    // started by the click uses the state from this change.
                    AppExtensions.setOnClick(btnPay, new MbWayAuthorizeAction(this$04, state));
                }

                return;
            case 4:
                final DiscoverFragment this$05 = (DiscoverFragment) this.target;
                final kotlin.Unit unit = (kotlin.Unit) obj;

                Intrinsics.checkNotNullParameter(this$05, "this$0");

                final FragmentActivity activity = this$05.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

                // Only a MainActivity host is handled. The reload goes to whatever
                // DiscoverFragment the navigator shows at that moment, found by lookup rather than
                // taken from the target.
                if (activity instanceof MainActivity) {
                    MainNavigator navigator = ((MainActivity) activity).navigator;
                    // The navigator must be initialised; otherwise the uninitialised-property
                    // exception is thrown.
                    if (navigator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navigator");
                        throw null;
                    }

                    BaseFragment fragment = navigator.getCurrentFragment();
                    if (fragment instanceof DiscoverFragment) {
                        ((DiscoverFragment) fragment).reloadDiscover();
                    }
                }

                return;
            default:
                OptInActivity this$06 = (OptInActivity) this.target;
                NavigationEvent event = (NavigationEvent) obj;
                Intrinsics.checkNotNullParameter(this$06, "this$0");

                if (event instanceof ActivityNavigationEvent) {
                    // Three outcomes: without re-opt-in, this screen finishes and the event's
                    // activity starts; a re-opt-in that was accepted while notifications are off
                    // records a flag and starts the activity without finishing; any other
                    // re-opt-in just closes with a slide-down exit.
                    if (!this$06.reOptIn) {
                        this$06.finish();
                        this$06.startActivity(((ActivityNavigationEvent) event).createIntent(this$06));
                        this$06.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    } else if (this$06.reOptIn && !this$06.notificationsEnabled && this$06.accepted) {
                        UserDataManager.Companion userDataCompanion = UserDataManager.companion;
                        String userId = UserDataManager.INSTANCE.getUser().getUserId();
                        SharedPreferences userSettings = AppSettings2.userSettings;
                        if (userSettings != null) {
                            // The key is the user id followed by "_reOptInPushSeen", so user id 42
                            // gives "42_reOptInPushSeen"; apply writes it asynchronously before
                            // the next activity starts.
                            userSettings.edit().putBoolean(Intrinsics.stringPlus(userId, "_reOptInPushSeen"), true).apply();
                            this$06.startActivity(((ActivityNavigationEvent) event).createIntent(this$06));
                            this$06.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("usersettings");
                            throw null;
                        }
                    } else {
                        this$06.finish();
                        this$06.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
                    }
                }
                return;
        }
    }
}
