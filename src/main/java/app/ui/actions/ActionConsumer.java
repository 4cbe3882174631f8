/*
 * An RxJava Consumer that stores a target object and an action number; accept() casts the target
 * and the consumed value to what that action expects and runs the matching UI step. The actions
 * update a location search field, hide a popup background, install a search adapter, start
 * ChooseTopicActivity, forward a click to a presenter, load a Lottie animation, bind a carousel
 * item, go back from the voucher screen, start the country-edit presenter, and confirm a debug
 * server switch. Both fields are final, so an instance always performs the same action. Values of
 * the wrong type fail with ClassCastException at the cast.
 */
package app.ui.actions;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import api.ApiClient;

import app.discover.DiscoverFragment;
import app.discover.MoreStuffFragment;
import app.discover.carousel.CarouselItemView;
import app.discover.carousel.SearchAdapter;
import app.discover3.BucketListFragment;
import app.main.MainView2;
import app.profile.country.EditCountryPresenterContract;
import app.profile.country.EditDataView;
import app.rating.ConfirmPopupBuilder;
import app.rating.DebugPopUpWindow;
import app.rating.DismissDebugPopupAction;
import app.rating.SelectServerAction;
import app.welrovik.WelroVikView2;

import app.binding.ItemBinder;

import com.app.tgtg.R;
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.model.remote.Server;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import favorites.ui.ClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.airbnb.lottie.LottieCompositionFactory;

/**
 * Passes a consumed value on to one of several actions, selected by the action number.
 */

public final class ActionConsumer implements io.reactivex.functions.Consumer {

    /**
     * Cast to a different class in each case; it must match the class the chosen action expects.
     */
    public final Object target;
    /**
     * Values 0 to 8 pick their own cases; every other value opens the debug server confirmation.
     */
    public final int action;

    /**
     * Create a new instance of the consumer to delegate the call to the specified method
     *
     * @param target Target of the method call
     * @param action Number identifying the method
     */
    public ActionConsumer(Object target, int action) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void accept(final Object param) {
        switch (action) {
            case 0:
                LocationPickerActivity2 activity = (LocationPickerActivity2) target;
                // Action 0 receives the current search text as an Editable on each change.
                Editable s = (Editable) param;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(s, "s");

                ((ProgressBar) activity.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                BottomSheetBehavior sheetBehavior = activity.getSheetBehavior();
                // Kotlin's checkNotNull throws if the activity has no sheet behavior, so this
                // action needs one to be set up.
                Intrinsics.checkNotNull(sheetBehavior);
                // State 3 is BottomSheetBehavior.STATE_EXPANDED. The error label is hidden only
                // when the sheet is expanded and the text is empty; otherwise its visibility is
                // left as it was.
                if (sheetBehavior.getState() == 3 && s.toString().length() == 0) {
                    ((TextView) activity.findViewById(R.id.searchFieldError)).setVisibility(View.INVISIBLE);
                }

                /* If bottom sheet is fully expanded, show the active search icon, otherwise
                 * set the default icon */
                BottomSheetBehavior currentSheetBehavior = activity.getSheetBehavior();
                Intrinsics.checkNotNull(currentSheetBehavior);
                if (currentSheetBehavior.getState() == 3) {
                    ((EditText) activity.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(activity.getContext(), R.drawable.ic_icons_loc_pick_search_active),
                            null, null, null);
                } else {
                    ((EditText) activity.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(activity.getContext(), R.drawable.ic_icons_loc_pick_search), null, null,
                            null);
                }
                break;
            case 1:
                MainView2 view2 = (MainView2) target;
                Animator o = (Animator) param;
                Intrinsics.checkNotNullParameter(view2, "this$0");
                ((ConstraintLayout) view2.findViewById(R.id.clPopupBackground)).setVisibility(View.GONE);
                break;
            case 2:
                DiscoverFragment discoverFragment = (DiscoverFragment) target;
                SearchAdapter adapter = (SearchAdapter) param;
                Intrinsics.checkNotNullParameter(discoverFragment, "this$0");
                // Throws if the emitted adapter is null, so the fragment never receives a null
                // bucket adapter.
                Intrinsics.checkNotNullExpressionValue(adapter, "adapter");
                discoverFragment.setBucketAdapter(adapter);
                break;
            case 3:
                MoreStuffFragment fragment = (MoreStuffFragment) target;
                View view = (View) param;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // overridePendingTransition must come right after startActivity for the slide
                // animation to apply to this transition.
                requireActivity.startActivity(new Intent(requireActivity, ChooseTopicActivity.class));
                requireActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left);
                break;
            case 4:
                OptInView view22 = (OptInView) target;
                View view1 = (View) param;
                // Action 4 passes the click on to the view's presenter.
                view22.presenter.onButtonClick();
                break;
            case 5:
                WelroVikView2 presenter = (WelroVikView2) target;
                Animator k = (Animator) param;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // The composition loads from the named asset asynchronously, and the ClickListener
                // (action 2) is added as the listener on the returned loading task.
                LottieCompositionFactory.fromAsset(presenter.getContext(),
                    presenter.getMagicHatPartTwoFile()).addListener(new ClickListener(presenter, 2));
                break;
            case 6:
                BucketListFragment bucketListFragment = (BucketListFragment) target;
                CarouselItemView item = (CarouselItemView) param;
                Intrinsics.checkNotNullParameter(bucketListFragment, "this$0");
                ItemBinder<? super CarouselItemView, ? super SearchAdapter> itemBinder = bucketListFragment.itemBinder;
                // The fragment's itemBinder must already be set; otherwise checkNotNull throws
                // before anything is bound.
                Intrinsics.checkNotNull(itemBinder);
                // Binds each emitted carousel item using the fragment's current adapter.
                itemBinder.bind(item, bucketListFragment.adapter);
                break;
            case 7:
                AddVoucherActivity addVoucherActivity = (AddVoucherActivity) target;
                View it = (View) param;
                Intrinsics.checkNotNullParameter(addVoucherActivity, "this$0");
                // Action 7 treats the click like the back button, leaving the voucher screen
                // through the normal back handling.
                addVoucherActivity.onBackPressed();
                break;
            case 8:
                EditDataView dataView = (EditDataView) target;
                View it2 = (View) param;
                Intrinsics.checkNotNullParameter(dataView, "this$0");
                EditCountryPresenterContract presenter2 = dataView.presenter;
                // The view's presenter must already be assigned, or checkNotNull throws here.
                Intrinsics.checkNotNull(presenter2);

                presenter2.onViewCreated();
                break;
            default:
                DebugPopUpWindow debugPopUpWindow = (DebugPopUpWindow) target;
                View debugPopupView = (View) param;
                Intrinsics.checkNotNullParameter(debugPopUpWindow, "this$0");
                // The current server is created on first use
                if (ApiClient.currentServer == null) {
                    ApiClient.currentServer = new Server();
                }
                // Non-null at this point, because the block above creates the server when it is
                // missing.
                Server currentServer = ApiClient.currentServer;
                Intrinsics.checkNotNull(currentServer);
                // Builds a message such as "You are changing from A to B" from the current and
                // selected server names.
                String warningMsg =
                    "You are changing from " + currentServer.getName() + " to ";
                Server selectedServer = debugPopUpWindow.getSelectedServer();
                warningMsg += selectedServer != null ? selectedServer.getName() : null;

                final ConfirmPopupBuilder confirmPopupDialog =
                    new ConfirmPopupBuilder(debugPopUpWindow.getActivity());

                confirmPopupDialog.title = "Are you sure ?";
                confirmPopupDialog.message = warningMsg;


                // Nothing changes until the user confirms: the yes button runs SelectServerAction
                // and cancelling runs DismissDebugPopupAction, both bound to the same popup.
                confirmPopupDialog.setPositiveText(android.R.string.yes);
                confirmPopupDialog.setPositiveAction(
                    new SelectServerAction(debugPopUpWindow));

                confirmPopupDialog.setNegativeText(android.R.string.no);
                confirmPopupDialog.cancelAction = new DismissDebugPopupAction(debugPopUpWindow);

                // The dialog is shown only after its title, message and both actions have been
                // set.
                confirmPopupDialog.show();
        }
    }
}
