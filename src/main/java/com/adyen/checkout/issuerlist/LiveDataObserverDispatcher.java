/*
 * Routes each value emitted by a LiveData to one of many screens, views or callbacks, choosing the
 * branch by the integer case fixed at construction. Each instance pairs one target object with one
 * case. onChanged casts both the target and the value to the types that case expects, then updates
 * views, adapters, dialogs, analytics or navigation. The caller must pair each case number with
 * the matching target type, because a wrong pairing only shows up as a ClassCastException on the
 * first emission. Case numbers outside 0 to 16 treat the target as a one-argument function and the
 * value as a one-shot Event.
 */
package com.adyen.checkout.issuerlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import navigation.ActivityNavigationEvent;
import navigation.DialogNavigationEvent;
import navigation.NavigationEvent;

import app.itemview.DiscoverItemLaunchAction;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsTracker;

import com.app.tgtg.R;
import com.app.tgtg.activities.access.SignUpOptionsActivity;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.orderview.UpsellStoresActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.trivia.ShareableTriviaActivity;
import com.app.tgtg.customview.LocationHeaderView;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.discover.response.ItemBucket;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.order.response.CreateOrderResponse;

import com.app.tgtg.activities.itemview.modules.NearByStoresModuleView;

import app.discover.DiscoverFragment;

import app.discover.carousel.SearchAdapter;

import discover.BucketCardItem;

import app.databinding.ItemDetailScreenBinding;

import app.util.AppExtensions;

import app.browse.list.BrowseListItem;
import app.browse.list.BrowseSearchTypeItem;

import app.browse.list2.BrowseListFragment;
import app.browse.list2.BrowseMapGoogle;
import app.browse.list2.ParentRefreshLambda;

import app.data.local.FilterRepository;

import app.rating.ConfirmPopupBuilder;
import app.rating.LoadingPopup;
import app.rating.PaymentErrorDialog;

import favorites.ui.FavoritesFragment;

import app.event.Event;

import appdata.ViewEvent;

import app.orderview.FavoriteAddedHandler;
import app.orderview.OrderAdapter;

import stores.HiddenStoresAdapter;

import app.discover.DiscoverFilter;

import com.mikepenz.fastadapter.adapters.ItemAdapter;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import paymentdialogs.CountryNotSupportedListener;
import paymentdialogs.NoPaymentMethodsListener;


import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shared observer whose behaviour is selected by {@code caseId}; {@code target} is the screen or callback it updates.
 */
public final class LiveDataObserverDispatcher implements Observer {
    /**
     * Selects the branch in onChanged; it is final, so one instance always handles values the same
     * way.
     */
    public final int caseId;
    /**
     * Cast to a different type in each case; for any case number above 16 it must be a Function1
     * that receives unhandled event content.
     */
    public final Object target;

    /**
     * Nothing is checked here; a target that does not fit the case number only fails when the
     * first value arrives.
     */
    public LiveDataObserverDispatcher(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // Scratch slot that only case 13 and the default case write to; it starts as null so those
        // branches act only when they actually produced a value.
        Object result = null;
        switch (this.caseId) {
            
            case 0: {
                IssuerListSpinnerView issuerSpinnerView = (IssuerListSpinnerView) this.target;
                List issuerList = (List) value;
                // The list is passed through unchanged; the spinner view does its own rendering.
                issuerSpinnerView.onIssuersChanged(issuerList);
            }
            return;
            
            case 1: {
                SignUpOptionsActivity activity = (SignUpOptionsActivity) this.target;
                NavigationEvent event = (NavigationEvent) value;
                // Fails fast if the target is null, before any navigation is attempted.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Activity events start the new screen with a right-to-left slide. When clearTask
                // is set, finishAffinity runs after the start, so this activity and those below it
                // with the same affinity are closed.
                if (event instanceof ActivityNavigationEvent) {
                ActivityNavigationEvent nav = (ActivityNavigationEvent) event;
                activity.startActivity(nav.createIntent(activity));
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                if (nav.clearTask) {
                    activity.finishAffinity();
                }
                } else if (event instanceof DialogNavigationEvent) {
                    DialogNavigationEvent dialogEvent = (DialogNavigationEvent) event;
                    // Dialog events are shown under the tag "TERMS"; any other NavigationEvent
                    // subtype is ignored.
                    dialogEvent.createDialog().show(activity.getSupportFragmentManager(), "TERMS");
                }
            }
            return;
            
            case 2: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this.target;
                CreateOrderResponse.CreateOrderState state = (CreateOrderResponse.CreateOrderState) value;
                EmbeddedCheckoutFragment.Companion companion = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The loading popup is dismissed first so it does not stay visible behind the
                // error dialog; it may be null if it was never shown.
                LoadingPopup loadingPopup = fragment.loader;
                if (loadingPopup != null) {
                    loadingPopup.dismissLoading();
                }
                Bundle errorBundle = new Bundle();
                // A null state gets the same unknown-state texts as the default branch.
                if (state == null) {
                    errorBundle.putInt("title", R.string.reservation_error_title_unknown_state);
                    errorBundle.putInt("message", R.string.reservation_error_description_unknown_state);
                } else {
                switch (state) {
                    case USER_BLOCKED:
                        errorBundle.putInt("title", R.string.reservation_error_title_user_blocked);
                        errorBundle.putInt("message", R.string.reservation_error_description_user_blocked);
                        break;
                    case SALE_CLOSED:
                        errorBundle.putInt("title", R.string.reservation_error_title_sale_closed);
                        errorBundle.putInt("message", R.string.reservation_error_description_sale_closed);
                        // Only SALE_CLOSED supplies a button text; the other states leave that key
                        // out of the bundle.
                        errorBundle.putInt("button_text", R.string.reservation_error_btn_sale_closed);
                        break;
                    case SOLD_OUT:
                        errorBundle.putInt("title", R.string.reservation_error_title_sold_out);
                        errorBundle.putInt("message", R.string.reservation_error_description_sold_out);
                        break;
                    case OVER_USER_LIMIT:
                        errorBundle.putInt("title", R.string.reservation_error_title_over_user_limit);
                        errorBundle.putInt("message", R.string.reservation_error_description_over_user_limit);
                        break;
                    case INSUFFICIENT_STOCK:
                        errorBundle.putInt("title", R.string.reservation_error_title_insufficient_stock);
                        errorBundle.putInt("message", R.string.reservation_error_description_insufficient_stock);
                        break;
                    default:
                        errorBundle.putInt("title", R.string.reservation_error_title_unknown_state);
                        errorBundle.putInt("message", R.string.reservation_error_description_unknown_state);
                        break;
                }
                }
                PaymentErrorDialog errorDialog = new PaymentErrorDialog();
                errorDialog.setArguments(errorBundle);
                // The dialog is attached to the child fragment manager under the tag "error_view",
                // and the fragment then switches to step 1.
                errorDialog.show(fragment.getChildFragmentManager(), "error_view");
                fragment.showStep(1);
                // The Reason property is the enum constant's name, or the literal "null" when no
                // state came in; for example, SOLD_OUT is logged as "SOLD_OUT".
                AnalyticsTracker.INSTANCE.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_PRESENTING_ORDER_ERROR, "Reason", state == null ? "null" : state.name());
            }
            return;
            
            case 3: {
                FilterActivity activity = (FilterActivity) this.target;
                StoreFilter filter = (StoreFilter) value;
                int defaultValue = FilterActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null filter fails here, before the collection time is updated.
                Intrinsics.checkNotNullExpressionValue(filter, "filter");
                activity.updateCollectionTime(filter);
            }
            return;
            
            case 4: {
                ItemViewActivity activity = (ItemViewActivity) this.target;
                List nearbyStores = (List) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only a non-null, non-empty list reveals and fills the module; null or empty
                // values leave it as it already was.
                if (nearbyStores != null && (nearbyStores.isEmpty() ^ true)) {
                    ItemDetailScreenBinding screenBinding = activity.binding;
                    if (screenBinding == null) {
                        // binding is a late-initialised property; reaching here before it is set
                        // throws instead of continuing with null.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View layout = screenBinding.nearbyStores;
                    Intrinsics.checkNotNullExpressionValue(layout, "nearByStoresView");
                    layout.setVisibility(View.VISIBLE);
                    NearByStoresModuleView module = screenBinding.nearbyStores;
                    // The item must already be loaded in the view model; checkNotNull fails if the
                    // item LiveData has no value yet. The item is set on the module before the
                    // store data.
                    Object itemValue = activity.getViewModel().getItem().getValue();
                    Intrinsics.checkNotNull(itemValue);
                    Item storeItem = (Item) itemValue;
                    Objects.requireNonNull(module);
                    module.setItem(storeItem);
                    screenBinding.nearbyStores.setData(nearbyStores);
                    screenBinding.nearbyStores.setOnFavoriteClick(new DiscoverItemLaunchAction(activity));
                }
            }
            return;
            
            case 5: {
                DiscoverFragment fragment = (DiscoverFragment) this.target;
                ItemBucket bucket = (ItemBucket) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null bucket is ignored, and so is a bucket that arrives before the fragment
                // has created its adapter.
                if (bucket != null) {
                    SearchAdapter adapter = fragment.getBucketAdapter();
                    if (adapter != null) {
                        adapter.updateBucket(bucket.getItems(), bucket.getBucketId());
                    }
                }
            }
            return;
            
            case 6: {
                BrowseListFragment fragment = (BrowseListFragment) this.target;
                ArrayList itemList = (ArrayList) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Log.d("BrowseList", Intrinsics.stringPlus("itemsObserver, page ", Integer.valueOf(fragment.getCurrentPage())));
                // The pull-to-refresh spinner is stopped for every emission, whether or not items
                // arrived.
                View listView = fragment.getView();
                ((SwipeRefreshLayout) (listView == null ? null : listView.findViewById(R.id.swipeRefreshLayout))).setRefreshing(false);
                // The empty state appears only when the incoming page is empty and the adapter
                // holds nothing. An empty later page with earlier items still listed falls to the
                // else branch and adds nothing.
                if (itemList.size() == 0 && fragment.getAdapter().getItemCount() == 0) {
                    FilterRepository filterRepository = FilterRepository.INSTANCE;
                    boolean result3 = FilterRepository.instance.isDefault();
                    // With default or no filters, the load state is a confirm action that
                    // refreshes the parent; with active filters, the load state is simply
                    // dismissed.
                    if (result3 || FilterRepository.instance.hasNoFilters()) {
                        ViewEvent viewState = (ViewEvent) new ViewEvent.ConfirmAction(new ParentRefreshLambda(fragment));
                        fragment.showLoadState(viewState);
                    } else {
                        ViewEvent viewState = (ViewEvent) ViewEvent.Dismiss.INSTANCE;
                        fragment.showLoadState(viewState);
                    }
                } else {
                    // Page 1 replaces the list. The quick-tip card goes in at min(4, size), and
                    // then the search-type header goes in at 0. With 10 items, the tip lands at 4
                    // and then shifts to 5. With 2 items, it lands at 2 and then shifts to 3. The
                    // header is inserted last so the tip position counts only real items.
                    if (fragment.getCurrentPage() == 1) {
                        fragment.getAdapter().clear();
                        fragment.getAdapter().add(itemList);
                        int insert = Math.min(4, itemList.size());
                        BucketCardItem quickTipItem = new BucketCardItem(R.string.item_list_favorite_quicktip, R.drawable.ic_favorite_quicktip);
                        fragment.getAdapter().add(insert, quickTipItem);
                        BrowseSearchTypeItem searchTypeItem = new BrowseSearchTypeItem();
                        fragment.getAdapter().add(0, searchTypeItem);
                    } else {
                        // Later pages are appended without the extra cards.
                        fragment.getAdapter().add(itemList);
                    }
                    View rvView = fragment.getView();
                    ((RecyclerView) (rvView == null ? null : rvView.findViewById(R.id.rvListItems))).setVisibility(View.VISIBLE);
                    // footerAdapter is late-initialised; after any non-empty result it is emptied
                    // and the error view is hidden.
                    ItemAdapter footerAdapter = fragment.footerAdapter;
                    if (footerAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
                        throw null;
                    }
                    footerAdapter.clear();
                    fragment.hideErrorView();
                }
            }
            return;
            
            case 7: {
                BrowseMapGoogle fragment = (BrowseMapGoogle) this.target;
                Boolean isVisible = (Boolean) value;
                int number = BrowseMapGoogle.placeholder;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(isVisible, "it");
                boolean visible = isVisible.booleanValue();
                // The location helper is shown on the map only when the value is true, the
                // fragment is visible and fetchMode is 1; every other combination dismisses it.
                if (visible && fragment.isVisible() && fragment.fetchMode == 1) {
                    fragment.getLocationHelper().showOnView(fragment.mapView);
                } else {
                    fragment.getLocationHelper().dismissLoading();
                }
            }
            return;
            
            case 8: {
                FavoritesFragment fragment = (FavoritesFragment) this.target;
                Boolean hasContent = (Boolean) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Nothing happens unless the hosting activity implements DiscoverFilter; the
                // boolean is then forwarded to it unchanged.
                if (fragment.requireActivity() instanceof DiscoverFilter) {
                DiscoverFilter filter = (DiscoverFilter) fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(hasContent, "it");
                boolean hasDiscoverContent = hasContent.booleanValue();
                filter.onFavoriteOverlayRequested(hasDiscoverContent);
                }
            }
            return;
            
            case 9: {
                OrderActivity activity = (OrderActivity) this.target;
                Boolean showUpsellCard = (Boolean) value;
                int placeholder = OrderActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                OrderAdapter orderAdapter = activity.getOrderCache();
                Intrinsics.checkNotNullExpressionValue(showUpsellCard, "it");
                // The flag is always stored, but a full refresh is requested only when the adapter
                // already has rows to redraw.
                orderAdapter.setShowUpsellCard(showUpsellCard.booleanValue());
                if (orderAdapter.getItemCount() > 0) {
                    orderAdapter.notifyDataSetChanged();
                }
            }
            return;
            
            case 10: {
                UpsellStoresActivity activity = (UpsellStoresActivity) this.target;
                List items = (List) value;
                int placeholder = UpsellStoresActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null list skips building the list, yet the loading bar below is still hidden.
                // On each non-null emission, the adapter and a vertical, non-reversed linear
                // layout manager are attached again.
                if (items != null) {
                    ((RecyclerView) activity.findViewById(R.id.rvView)).setAdapter(activity.adapterRegistry);
                    ((RecyclerView) activity.findViewById(R.id.rvView)).setLayoutManager(new LinearLayoutManager(activity, 1, false));
                    FastItemAdapter adapterRegistry = activity.adapterRegistry;
                    ArrayList<Object> itemViewsList = new ArrayList<>();
                    // Each store becomes a list row with its own favourite handler; an empty list
                    // still gets the two banner cards below.
                    if (!items.isEmpty()) {
                        for (Item item : (List<Item>) items) {
                            BrowseListItem listItem = new BrowseListItem(item, new FavoriteAddedHandler(activity));
                            itemViewsList.add(listItem);
                        }
                    }
                    // Math.min(0, size) is always 0, so the star banner is always first.
                    itemViewsList.add(Math.min(0, itemViewsList.size()), new BucketCardItem(R.string.upsell_star_banner, -1));
                    // With the banner already first, the quick tip goes at min(3, size). For
                    // example, 5 stores give a size of 6 and put the tip at index 3, after two
                    // stores. A single store gives a size of 2 and puts the tip at the end.
                    itemViewsList.add(Math.min(3, itemViewsList.size()), new BucketCardItem(R.string.item_list_favorite_quicktip, R.drawable.ic_favorite_quicktip));
                    // The built rows are added to whatever the adapter already holds.
                    adapterRegistry.add(itemViewsList);
                }
                TGTGLoadingView loadingProgressBar = (TGTGLoadingView) activity.findViewById(R.id.loadingProgressBar);
                Intrinsics.checkNotNullExpressionValue(loadingProgressBar, "loadingProgressBar");
                AppExtensions.setVisible(loadingProgressBar, false);
            }
            return;
            
            case 11: {
                NewPhoneExplanationActivity activity = (NewPhoneExplanationActivity) this.target;
                NavigationEvent newEvent = (NavigationEvent) value;
                int placeholder = NewPhoneExplanationActivity.placeholder;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only activity navigation is handled here; clearTask is not consulted and dialog
                // events are ignored.
                if (newEvent instanceof ActivityNavigationEvent) {
                ActivityNavigationEvent navigation = (ActivityNavigationEvent) newEvent;
                activity.startActivity(navigation.createIntent(activity));
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                }
            }
            return;
            
            case 12: {
                PurchaseSuccessActivity activity = (PurchaseSuccessActivity) this.target;
                Intent share = (Intent) value;
                int placeholder = PurchaseSuccessActivity.placeholder;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The share intent is wrapped in a chooser with an empty title; the result comes
                // back to the activity under request code 123.
                activity.startActivityForResult(Intent.createChooser(share, ""), 123);
            }
            return;
            
            case 13: {
                PaymentDetailActivity activity = (PaymentDetailActivity) this.target;
                String amCode = (String) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null code leaves result null, so neither comparison below matches and no
                // dialog is shown.
                if (amCode != null) {
                    // Upper-casing lets, for example, "no_payment_methods_available" match the
                    // constant below.
                    result = amCode.toUpperCase();
                    Intrinsics.checkNotNullExpressionValue(result, "(this as java.lang.String).toUpperCase()");
                }
                // Each recognised code shows an OK-only popup whose positive action is the
                // matching listener bound to this activity; any other code is ignored.
                if (Intrinsics.areEqual(result, "USER_COUNTRY_NOT_SUPPORTED")) {
                CountryNotSupportedListener dialogClickListener = new CountryNotSupportedListener(activity);
                ConfirmPopupBuilder builder = new ConfirmPopupBuilder(activity);
                builder.setMessage(R.string.payment_methods_alert_dialog_country_not_supported_description);
                builder.setPositiveText(android.R.string.ok);
                builder.setPositiveAction(dialogClickListener);
                builder.show();
                } else if (Intrinsics.areEqual(result, "NO_PAYMENT_METHODS_AVAILABLE")) {
                NoPaymentMethodsListener dialogClickListener = new NoPaymentMethodsListener(activity);
                ConfirmPopupBuilder builder = new ConfirmPopupBuilder(activity);
                builder.setMessage(R.string.payment_methods_alert_dialog_no_payment_available);
                builder.setPositiveText(android.R.string.ok);
                builder.setPositiveAction(dialogClickListener);
                builder.show();
                }
            }
            return;
            
            case 14: {
                HiddenStoresActivity activity = (HiddenStoresActivity) this.target;
                Integer state = (Integer) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // State 0 shows the pen icon, state 1 shows the done icon, and state 2 hides the
                // action, the loader and the list and shows the empty-state views. Null or any
                // other value changes no views here.
                if (state == null || state.intValue() != 0) {
                if (state == null || state.intValue() != 1) {
                    if (state != null && state.intValue() == 2) {
                    activity.findViewById(R.id.ibAction).setVisibility(View.GONE);
                    activity.findViewById(R.id.loadingView).setVisibility(View.GONE);
                    activity.findViewById(R.id.itemList).setVisibility(View.GONE);
                    activity.findViewById(R.id.noItems).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.btnUnlockStore).setVisibility(View.VISIBLE);
                    }
                } else {
                    ImageButton imageButton = (ImageButton) activity.findViewById(R.id.ibAction);
                    imageButton.setImageResource(R.drawable.ic_done_24px);
                    activity.findViewById(R.id.loadingView).setVisibility(View.GONE);
                    activity.findViewById(R.id.ibAction).setVisibility(View.VISIBLE);
                }
                } else {
                ImageButton imageButton = (ImageButton) activity.findViewById(R.id.ibAction);
                imageButton.setImageResource(R.drawable.ic_pen_light_icon);
                activity.findViewById(R.id.loadingView).setVisibility(View.GONE);
                activity.findViewById(R.id.ibAction).setVisibility(View.VISIBLE);
                }
                HiddenStoresAdapter storesAdapter2 = activity.adapter;
                if (storesAdapter2 != null) {
                // A null state gets through the view branches above but fails this check, before
                // the adapter is touched.
                Intrinsics.checkNotNullExpressionValue(state, "it");
                Integer editState = state;
                // Every state, including ones with no view change, is stored on the adapter and
                // followed by a full redraw.
                storesAdapter2.editState = editState;
                storesAdapter2.notifyDataSetChanged();
                } else {
                // adapter is late-initialised; reaching here before it is set throws.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
                }
            }
            return;
            
            case 15: {
                ShareableTriviaActivity activity = (ShareableTriviaActivity) this.target;
                Boolean shouldShowPopup = (Boolean) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(shouldShowPopup, "it");
                boolean status = shouldShowPopup.booleanValue();
                // True shows the sharing helper inside the share container; false dismisses it.
                if (status) {
                activity.getSharingHelper().showOnView((RelativeLayout) activity.findViewById(R.id.shareContainer));
                } else {
                activity.getSharingHelper().dismissLoading();
                }
            }
            return;
            
            case 16: {
                LocationHeaderView headerView = (LocationHeaderView) this.target;
                String cityName = (String) value;
                String customCity = LocationHeaderView.getYourLocationKey();
                Intrinsics.checkNotNullParameter(headerView, "this$0");
                // A null city name fails here; otherwise the header title is replaced with it.
                Intrinsics.checkNotNullExpressionValue(cityName, "updatedCityName");
                headerView.updateLocationTitle(cityName);
            }
            return;
            
            default: {
                // Hands the event's content to the callback only the first time it is seen.
                Function1 valueHandler = (Function1) this.target;
                Event event = (Event) value;
                Intrinsics.checkNotNullParameter(valueHandler, "$onEventUnhandled");
                // Null events are ignored.
                if (event != null) {
                // The flag is set before the callback runs, so a later emission of the same Event,
                // or another observer, sees it as handled and skips it.
                if (!event.handled) {
                    event.handled = true;
                    result = event.content;
                }
                // An event whose content is null is still marked handled, but the callback is not
                // invoked.
                if (result != null) {
                    valueHandler.invoke(result);
                }
                }
            }
            return;
            
        }
	}
}
