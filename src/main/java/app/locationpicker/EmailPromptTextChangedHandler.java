/*
 * Dispatches on kind to one of seventeen unrelated UI callbacks, casting target and the accepted
 * value to whatever each case expects. The cases cover location-picker store updates and
 * search-field handling, sheet refresh, hiding banners, tooltips and lists after animations,
 * opening the terms page, forwarding items to callbacks, popup dismissal, collapsing the rating
 * card, and resetting a map overlay. Kinds 0 to 15 are matched explicitly, and every other value
 * falls to the default case. A kind paired with the wrong target or argument type fails with
 * ClassCastException when accept runs.
 */
package app.locationpicker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBinder;
import app.browse.list2.BrowseMapFragment;
import app.browse.list2.BrowseMapGoogle;
import app.data.local.UserDataManager;
import app.di.Navigator;
import app.discover.MoreStuffFragment;
import app.discover.carousel.StoreListAdapter;
import app.discover3.BucketListFragment;
import app.discover3.SupermarketBucketView;
import app.discover3.DiscoverFragment;
import app.discover3.LayoutAnimationListener;
import app.location.picker.ActionDialogHost;
import app.order.reminder.ValueAnimatorListener;
import app.profile.country.EditCountryPresenterContract;
import app.profile.country.EditDataView;
import app.rating.DebugPopUpWindow;
import androidx.core.content.ContextCompat;
import app.session.Intrinsics;
import app.tasks2.ActionRunnable;
import app.ui.actions.LocationPickerActivity2;
import app.ui.actions.SearchFieldTouchListener;
import app.ui.actions.ViewClickAction;
import app.util.AnimatorCallbacks;
import app.util.DimensionUtils;
import io.reactivex.functions.Consumer;
import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.postpurchase.email.EmailPromptView;
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;
import com.app.tgtg.customview.LocationpickerOverlayHuawei;
import com.app.tgtg.model.remote.item.StoreInformation;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Iterator;
import java.util.List;

public final class EmailPromptTextChangedHandler implements Consumer {
    /**
     * Chooses the switch branch; values outside 0 to 15 reach the overlay reset in the default
     * case.
     */
    public final int kind;
    /**
     * The object the chosen case acts on; its runtime type must match the cast in that case.
     */
    public final Object target;

    public EmailPromptTextChangedHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.util3.Consumer
    public final void accept(Object obj) throws Exception {
        int i = this.kind;
        View view = null;
        switch (i) {
            case 0:
                LocationPickerPresenter2 locationPickerPresenter2 = (LocationPickerPresenter2) this.target;
                List list = (List) obj;
                Intrinsics.requireNonNullParam(locationPickerPresenter2, "this$0");
                locationPickerPresenter2.setStoreLocations(list);
                // The list is stored first and the follow-up runnable is then posted to the main
                // looper, so it runs on the UI thread after this call returns and sees the new
                // locations even if accept ran on a background thread.
                new Handler(Looper.getMainLooper()).post(new ActionRunnable(locationPickerPresenter2, 1));
                return;
            case 1:
                LocationPickerActivity2 locationPickerActivity2 = (LocationPickerActivity2) this.target;
                Editable editable = (Editable) obj;
                Intrinsics.requireNonNullParam(locationPickerActivity2, "this$0");
                Intrinsics.requireNonNullParam(editable, "s");
                BottomSheetBehavior sheetBehavior = locationPickerActivity2.getSheetBehavior();
                Intrinsics.requireNotNull(sheetBehavior);
                // State 3 is BottomSheetBehavior.STATE_EXPANDED, so a search only starts when the
                // sheet is expanded and the text has at least 3 characters; "abc" on an expanded
                // sheet searches, while "ab", or any text on a collapsed sheet, takes this reset
                // branch.
                if (sheetBehavior.getState() != 3 || editable.length() <= 2) {
                    ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setPadding(((EditText) locationPickerActivity2.findViewById(R.id.searchField)).getPaddingLeft(), ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).getPaddingTop(), DimensionUtils.dpToPx(30), ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).getPaddingBottom());
                    BottomSheetBehavior sheetBehavior2 = locationPickerActivity2.getSheetBehavior();
                    Intrinsics.requireNotNull(sheetBehavior2);
                    // The reset branch still shows the active search icon while the sheet is
                    // expanded and the plain icon otherwise, with no close icon on the right and
                    // 30 dp right padding.
                    if (sheetBehavior2.getState() == 3) {
                        ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(locationPickerActivity2.getContext(), R.drawable.ic_icons_loc_pick_search_active), null, null, null);
                    } else {
                        ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(locationPickerActivity2.getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
                    }
                    ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setOnTouchListener(null);
                    // The touch listener is removed before the search state is reset, so the
                    // close-icon area stops responding once the icon is gone.
                    locationPickerActivity2.resetSearchState();
                    locationPickerActivity2.findViewById(R.id.progress).setVisibility(View.GONE);
                    BottomSheetBehavior sheetBehavior3 = locationPickerActivity2.getSheetBehavior();
                    Intrinsics.requireNotNull(sheetBehavior3);
                    // With the sheet expanded, the error appears only for 1 or 2 characters; empty
                    // text skips this and reaches the next check.
                    if (sheetBehavior3.getState() == 3 && editable.length() < 3 && editable.toString().length() > 0) {
                        locationPickerActivity2.findViewById(R.id.searchFieldError).setVisibility(View.VISIBLE);
                        return;
                    }
                    BottomSheetBehavior sheetBehavior4 = locationPickerActivity2.getSheetBehavior();
                    Intrinsics.requireNotNull(sheetBehavior4);
                    // Expanded with empty text, the presenter's onMapReady runs and the error is
                    // hidden; a collapsed sheet stops here with no further change.
                    if (sheetBehavior4.getState() == 3) {
                        LocationPickerPresenter locationPickerPresenter = locationPickerActivity2.presenter;
                        // A presenter that was never set throws through throwUninitialized instead
                        // of continuing with null.
                        if (locationPickerPresenter == null) {
                            Intrinsics.throwUninitialized("presenter");
                            throw null;
                        }
                        locationPickerPresenter.onMapReady();
                        locationPickerActivity2.findViewById(R.id.searchFieldError).setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                LocationPickerPresenter searchPresenter = locationPickerActivity2.presenter;
                if (searchPresenter == null) {
                    Intrinsics.throwUninitialized("presenter");
                    throw null;
                }
                // The full current text is sent as the query, and the spinner and error line are
                // then hidden.
                searchPresenter.onSearchQuery(editable.toString());
                locationPickerActivity2.findViewById(R.id.progress).setVisibility(View.GONE);
                // The right padding drops from 30 dp to 10 dp while the close icon fills the right
                // drawable slot, and a touch listener is attached only here, so the icon works
                // only while it is shown.
                locationPickerActivity2.findViewById(R.id.searchFieldError).setVisibility(View.INVISIBLE);
                ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setPadding(((EditText) locationPickerActivity2.findViewById(R.id.searchField)).getPaddingLeft(), ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).getPaddingTop(), DimensionUtils.dpToPx(10), ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).getPaddingBottom());
                ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(locationPickerActivity2.getContext(), R.drawable.ic_icons_loc_pick_search_active), null, ContextCompat.getDrawable(locationPickerActivity2.getContext(), R.drawable.ic_icons_loc_pick_x_close), null);
                ((EditText) locationPickerActivity2.findViewById(R.id.searchField)).setOnTouchListener(new SearchFieldTouchListener(locationPickerActivity2));
                return;
            case 2:
                ActionDialogHost actionDialogHost = (ActionDialogHost) this.target;
                View view2 = (View) obj;
                Intrinsics.requireNonNullParam(actionDialogHost, "this$0");
                // Insets are applied to the sheet before the actions are refreshed, and the busy
                // flag is cleared last, once the sheet content is current.
                DimensionUtils.applyInsets(actionDialogHost.sheet);
                actionDialogHost.refreshActions();
                actionDialogHost.setBusy(false);
                return;
            case 3:
                app.discover.DiscoverFragment discoverFragment = (app.discover.DiscoverFragment) this.target;
                Animator animator = (Animator) obj;
                int i4 = app.discover.DiscoverFragment.DEFAULT_INDEX;
                Intrinsics.requireNonNullParam(discoverFragment, "this$0");
                // getView can return null when the fragment's view no longer exists, so the banner
                // lookup and hide are skipped in that case.
                View view3 = discoverFragment.getView();
                if (view3 != null) {
                    view = view3.findViewById(R.id.verifyEmailBanner);
                }
                if (view != null) {
                    ((ConstraintLayout) view).setVisibility(View.GONE);
                }
                return;
            case 4:
                MoreStuffFragment moreStuffFragment = (MoreStuffFragment) this.target;
                View view4 = (View) obj;
                Intrinsics.requireNonNullParam(moreStuffFragment, "this$0");
                Context requireContext = moreStuffFragment.requireContext();
                Intrinsics.requireNotNullNamed(requireContext, "requireContext()");
                // Connectivity is checked first; offline, a toast is shown and no web view opens.
                if (DimensionUtils.isOnline(requireContext)) {
                    UserDataManager.Companion companion = UserDataManager.companion;
                    String termsUrl = UserDataManager.settingsProvider.getUserSettings().getTermsUrl();
                    FragmentActivity requireActivity = moreStuffFragment.requireActivity();
                    Intrinsics.requireNotNullNamed(requireActivity, "requireActivity()");
                    // The terms URL comes from the stored user settings at click time, so a
                    // settings change takes effect without recreating this handler.
                    Navigator.openWebView(requireActivity, "termsAndConditions", termsUrl, R.string.webview_terms_and_condition_title);
                    return;
                }
                moreStuffFragment.showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
                return;
            case 5:
                BrowseMapGoogle browseMapGoogle = (BrowseMapGoogle) this.target;
                Animator animator2 = (Animator) obj;
                int i6 = BrowseMapGoogle.placeholder;
                Intrinsics.requireNonNullParam(browseMapGoogle, "this$0");
                View view5 = browseMapGoogle.getView();
                RelativeLayout relativeLayout = view5 == null ? null : (RelativeLayout) view5.findViewById(R.id.locationLayout);
                if (relativeLayout != null) {
                    // The layout is made transparent before it becomes visible, so it appears at
                    // alpha 0 instead of at whatever opacity it had before.
                    relativeLayout.setAlpha(0.0f);
                }
                View view6 = browseMapGoogle.getView();
                RelativeLayout relativeLayout2 = view6 != null ? (RelativeLayout) view6.findViewById(R.id.locationLayout) : null;
                if (relativeLayout2 != null) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 6:
                BrowseMapFragment browseMapFragment = (BrowseMapFragment) this.target;
                Animator animator3 = (Animator) obj;
                Intrinsics.requireNonNullParam(browseMapFragment, "this$0");
                View view7 = browseMapFragment.getView();
                RecyclerView recyclerView = view7 == null ? null : (RecyclerView) view7.findViewById(R.id.itemList);
                if (recyclerView != null) {
                    // The list is hidden and then restored to full opacity, so showing it again
                    // later does not leave it transparent.
                    recyclerView.setVisibility(View.GONE);
                }
                View view8 = browseMapFragment.getView();
                RecyclerView recyclerView2 = view8 != null ? (RecyclerView) view8.findViewById(R.id.itemList) : null;
                if (recyclerView2 != null) {
                    recyclerView2.setAlpha(1.0f);
                }
                // Clearing the marker-animation flag and then setting loading to true lets the
                // next load proceed once the hide animation has finished.
                browseMapFragment.isMarkerAnimating = false;
                browseMapFragment.getViewModel().getLoading().setValue(Boolean.TRUE);
                return;
            case 7:
                OrderActivity orderActivity = (OrderActivity) this.target;
                Animator animator4 = (Animator) obj;
                Intrinsics.requireNonNullParam(orderActivity, "this$0");
                // The tooltip is removed from layout when its animation ends; the Animator itself
                // is not used.
                orderActivity.findViewById(R.id.tooltip).setVisibility(View.GONE);
                return;
            // Hides the email prompt's error text and ignores the accepted value.
            case 8:
                ((EmailPromptView) this.target).tvError.setVisibility(View.GONE);
                return;
            case 9:
                BucketListFragment bucketListFragment = (BucketListFragment) this.target;
                DiscoverItem discoverItem = (DiscoverItem) obj;
                Intrinsics.requireNonNullParam(bucketListFragment, "this$0");
                // The item is forwarded to the fragment's callback, and a callback that was never
                // set fails at requireNotNull instead of being skipped silently.
                Consumer<DiscoverItem> consumer = bucketListFragment.itemCallback;
                Intrinsics.requireNotNull(consumer);
                consumer.accept(discoverItem);
                return;
            case 10:
                View view9 = (View) this.target;
                Animator animator5 = (Animator) obj;
                int i10 = DiscoverFragment.defaultRating;
                Intrinsics.requireNonNullParam(view9, "$view");
                // Once the star animation ends, the star view given as target switches to the
                // selected background.
                view9.setBackgroundResource(R.drawable.star_selected);
                return;
            case 11:
                DiscoverFragment discoverFragment2 = (DiscoverFragment) this.target;
                Animator animator6 = (Animator) obj;
                Intrinsics.requireNonNullParam(discoverFragment2, "this$0");
                int i11 = DiscoverFragment.defaultRating;
                ((Button) discoverFragment2.findViewById(R.id.btnSubmit)).animate().alpha(0.0f).setDuration(500L);
                ((Button) discoverFragment2.findViewById(R.id.btnSubmit)).setEnabled(false);
                ((TextView) discoverFragment2.findViewById(R.id.title)).animate().alpha(0.0f).setDuration(500L);
                // The post-submit title is made visible at alpha 0 while the submit button, title
                // and stars fade over 500 ms, so it can be revealed without a jump.
                TextView textView = (TextView) discoverFragment2.findViewById(R.id.titlePost);
                textView.setAlpha(0.0f);
                textView.setVisibility(View.VISIBLE);
                Iterator<View> it = discoverFragment2.starViews.iterator();
                while (it.hasNext()) {
                    it.next().animate().alpha(0.0f).setDuration(500L);
                }
                View view10 = (TextView) discoverFragment2.findViewById(R.id.titlePost);
                Intrinsics.requireNotNullNamed(view10, "titlePost");
                // The layout listener receives the post-submit title and the fragment, so it runs
                // once the title has been laid out.
                view10.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAnimationListener(view10, discoverFragment2));
                int height = ((CardView) discoverFragment2.findViewById(R.id.cardView)).getHeight();
                // The card shrinks from its current height to the sum of four text heights plus
                // 206 dp; for example, heights of 40, 30, 50 and 20 px at density 2 give 140 + 412
                // = 552 px.
                ValueAnimator ofInt = ValueAnimator.ofInt(height, ((TextView) discoverFragment2.findViewById(R.id.storeName)).getHeight() + ((TextView) discoverFragment2.findViewById(R.id.collectedInfo)).getHeight() + ((TextView) discoverFragment2.findViewById(R.id.title)).getHeight() + ((TextView) discoverFragment2.findViewById(R.id.ratingHelperText)).getHeight() + DimensionUtils.dpToPx(206));
                AnimatorCallbacks animatorCallbacks = new AnimatorCallbacks();
                // The end hook is a ViewClickAction of kind 3 on the fragment, attached before the
                // animator starts.
                animatorCallbacks.onEnd = new ViewClickAction(discoverFragment2, 3);
                ofInt.addListener(animatorCallbacks);
                ofInt.addUpdateListener(new ValueAnimatorListener(discoverFragment2, 2));
                ofInt.setDuration(250L);
                // The 500 ms start delay matches the 500 ms fades, so the 250 ms collapse starts
                // only after the old content has faded out.
                ofInt.setStartDelay(500L);
                ofInt.start();
                return;
            case 12:
                SupermarketBucketView cardFormSubmitListener = (SupermarketBucketView) this.target;
                StoreInformation storeInformation = (StoreInformation) obj;
                Intrinsics.requireNonNullParam(cardFormSubmitListener, "this$0");
                ItemBinder<? super StoreInformation, ? super StoreListAdapter> itemBinder = cardFormSubmitListener.binder;
                Intrinsics.requireNotNull(itemBinder);
                StoreListAdapter storeListAdapter = cardFormSubmitListener.adapter;
                Intrinsics.requireNotNull(storeListAdapter);
                // Both the binder and the adapter must be set before a store arrives; the store is
                // bound into that adapter.
                itemBinder.bind(storeInformation, storeListAdapter);
                return;
            case 13:
                EditDataView editDataView = (EditDataView) this.target;
                View view11 = (View) obj;
                Intrinsics.requireNonNullParam(editDataView, "this$0");
                EditCountryPresenterContract editCountryPresenterContract = editDataView.presenter;
                Intrinsics.requireNotNull(editCountryPresenterContract);
                // The save click is passed straight to the presenter, which must already be
                // assigned.
                editCountryPresenterContract.onSaveClicked();
                return;
            case 14:
                PopupWindow popupWindow = (PopupWindow) this.target;
                View view12 = (View) obj;
                Intrinsics.requireNonNullParam(popupWindow, "$popupWindow");
                // The popup passed in as target is dismissed, whichever view was clicked.
                popupWindow.dismiss();
                return;
            case 15:
                DebugPopUpWindow debugPopUpWindow = (DebugPopUpWindow) this.target;
                View view13 = (View) obj;
                Intrinsics.requireNonNullParam(debugPopUpWindow, "this$0");
                // The popup is fetched from its owner at click time and must exist at that point.
                PopupWindow popupWindow2 = debugPopUpWindow.getPopupWindow();
                Intrinsics.requireNotNull(popupWindow2);
                popupWindow2.dismiss();
                return;
            default:
                LocationpickerOverlayHuawei locationpickerOverlayHuawei = (LocationpickerOverlayHuawei) this.target;
                Animator animator7 = (Animator) obj;
                Intrinsics.requireNonNullParam(locationpickerOverlayHuawei, "this$0");
                // The overlay is made fully transparent and flagged visible together, so later
                // code that checks the flag finds it shown but not yet faded in.
                locationpickerOverlayHuawei.setAlpha(0.0f);
                locationpickerOverlayHuawei.visible = true;
                return;
        }
    }
}
