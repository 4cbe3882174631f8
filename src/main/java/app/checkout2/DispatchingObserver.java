/*
 * Routes LiveData emissions from several unrelated screens through one Observer. An integer kind
 * fixed at construction picks the handler, which casts the stored target and the emitted value to
 * the types it expects. The handlers start an Adyen Google Pay authorization, refresh diet
 * toggles, and show or hide the item view's favourites tooltip while recording an impression.
 * Others replace the discover list, merge paged item batches into the browse map, toggle the
 * favourites loading view, build the country picker and open a share chooser. Only the two
 * constructor arguments are stored; each call reads and changes the target's own state.
 */
package app.checkout2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.tasks2.ActionRunnable;
import app.discover3.DiscoverAdapter;
import appdata.ViewEvent;
import app.browse.list2.BrowseMapGoogle;
import app.browse.list2.EmptyResultLambda;
import app.browse.list2.GoogleItemsObserverCoroutine;
import app.data.local.AppSettings2;
import app.data.local.FilterRepository;
import app.data.local.UserDataManager;
import app.databinding.ItemDetailScreenBinding;
import app.discover.DiscoverFragment;
import favorites.ui.FavoritesFragment;
import app.itemview.ItemViewLayoutListener;
import app.itemview.RefreshCarouselAction;
import kotlin.jvm.internal.Intrinsics;
import app.checkout.payment.PaymentViewModel;
import app.rating.CountryPopup;
import app.rating.LoadingPopup;
import signup.CountryFieldClickListener;
import signup.CountrySelectedListener;
import app.tracking.ContextType;
import app.tracking.ItemImpressionManager;
import app.util.AppExtensions;
import app.util.DimensionUtils;
import app.util.SingletonHolder;

import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails;
import com.adyen.checkout.core.model.ModelObject;
import com.adyen.checkout.googlepay.GooglePayComponentState;
import com.app.tgtg.R;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.main.fragments.favorites.ItemListView;
import com.app.tgtg.activities.alrivel.AlriVelCountryFragment;
import com.app.tgtg.activities.trivia.ShareableTriviaActivity;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.order.AuthorizationPayload;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.app.tgtg.activities.alrivel.AlriVelStepsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * A kind that does not match its target's type fails with ClassCastException on the first
 * emission, because the cast comes before any other check.
 */
public final class DispatchingObserver implements Observer {
    /**
     * Values 0 to 6 select their own case; any other value runs the share-chooser handler.
     */
    public final int kind;
    public final Object target;

    public DispatchingObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Stays null unless case 5 finds the fragment's item list view.
        View view = null;
        switch (this.kind) {
            case 0:
                PaymentFragment paymentFragment = (PaymentFragment) this.target;
                GooglePayComponentState googlePayComponentState = (GooglePayComponentState) obj;
                Intrinsics.checkNotNullParameter(paymentFragment, "this$0");
                // A null or invalid Google Pay state is ignored, so nothing starts until the
                // component reports valid input.
                if (googlePayComponentState != null && googlePayComponentState.isValid()) {
                    paymentFragment.showLoading();
                    ModelObject.Serializer<PaymentMethodDetails> serializer = PaymentMethodDetails.SERIALIZER;
                    PaymentMethodDetails paymentMethod = googlePayComponentState.getData().getPaymentMethod();
                    Intrinsics.checkNotNull(paymentMethod);
                    // The payment method details are serialised to a JSON string, which becomes
                    // the data of the authorization payload.
                    String jSONObject = serializer.serialize(paymentMethod).toString();
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "SERIALIZER.serialize(it.\u2026              .toString()");
                    // A payment method must already be selected in the checkout view model and
                    // carry a type; checkNotNull throws otherwise.
                    PaymentMethods paymentMethods = paymentFragment.getCheckoutViewModel().selectedPaymentMethod;
                    Intrinsics.checkNotNull(paymentMethods);
                    PaymentType paymentType = paymentMethods.getPaymentType();
                    Intrinsics.checkNotNull(paymentType);
                    // The payload carries the JSON, the payment type's enum name and the provider
                    // type string; every other field is null or false.
                    AuthorizationPayload authorizationPayload = new AuthorizationPayload(jSONObject, null, false, paymentType.name(), "adyenAuthorizationPayload", null, null, null, null, null, null);
                    // Without an initialised paymentViewModel the handler throws, after the
                    // loading view has already been shown.
                    PaymentViewModel paymentViewModel = paymentFragment.paymentViewModel;
                    if (paymentViewModel != null) {
                        PaymentMethods paymentMethods2 = paymentFragment.getCheckoutViewModel().selectedPaymentMethod;
                        Intrinsics.checkNotNull(paymentMethods2);
                        // The last argument keeps its default, false.
                        paymentViewModel.startPayment(authorizationPayload, paymentMethods2, paymentFragment.getCheckoutViewModel().getOrderIdOrEmpty(),
                                paymentFragment.paymentInitTime, false);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                    throw null;
                }
                return;
            case 1:
                FilterActivity filterActivity = (FilterActivity) this.target;
                StoreFilter storeFilter = (StoreFilter) obj;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(storeFilter, "filter");
                // Each filter emission re-syncs the diet toggles with the emitted filter, which
                // must be non-null.
                filterActivity.updateDietToggles(storeFilter);
                return;
            case 2:
                ItemViewActivity itemViewActivity = (ItemViewActivity) this.target;
                // The emitted Boolean is not read; any emission re-runs the layout, tooltip and
                // impression logic for the current item.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(itemViewActivity, "this$0");
                // The view model's item must be loaded; checkNotNull throws if it is null.
                Object value = itemViewActivity.getViewModel().getItem().getValue();
                Intrinsics.checkNotNull(value);
                Item item2 = (Item) value;
                // With a bottom nav the tooltip logic is skipped, and a global layout listener is
                // attached to the bottom layout instead.
                if (DimensionUtils.isBottomNavShown(item2)) {
                    ItemDetailScreenBinding itemDetailScreenBinding = itemViewActivity.binding;
                    if (itemDetailScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View view2 = itemDetailScreenBinding.bottomLayout;
                    Intrinsics.checkNotNullExpressionValue(view2, "bottomNav");
                    view2.getViewTreeObserver().addOnGlobalLayoutListener(new ItemViewLayoutListener(view2, itemDetailScreenBinding, itemViewActivity));
                } else {
                    // The tooltip is only considered for items that are not yet favourites.
                    boolean z = !item2.getFavorite();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (z) {
                        SharedPreferences sharedPreferences = AppSettings2.usersettings;
                        if (sharedPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("usersettings");
                            throw null;
                        }
                        UserDataManager.Companion companion = UserDataManager.companion;
                        UserDataManager userDataManager = UserDataManager.INSTANCE;
                        // The favorites tooltip is shown at most once every 7 days per user
                        if (currentTimeMillis - sharedPreferences.getLong(Intrinsics.stringPlus(userDataManager.getUser().getUserId(), "_addToFavoritesToolTipShownItemView"), 0L) > TimeUnit.DAYS.toMillis(7L)) {
                            // A user with no stored time reads 0, so the gap exceeds 7 days and
                            // the first eligible view shows the tooltip. A time from 8 days ago
                            // also passes, while one from 3 days ago does not. The current time is
                            // saved under the same user-specific key before the animation, so the
                            // next 7 days skip it.
                            long currentTimeMillis2 = System.currentTimeMillis();
                            SharedPreferences sharedPreferences2 = AppSettings2.usersettings;
                            if (sharedPreferences2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("usersettings");
                                throw null;
                            }
                            sharedPreferences2.edit().putLong(Intrinsics.stringPlus(userDataManager.getUser().getUserId(), "_addToFavoritesToolTipShownItemView"), currentTimeMillis2).apply();
                            ItemDetailScreenBinding itemDetailScreenBinding2 = itemViewActivity.binding;
                            if (itemDetailScreenBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ConstraintLayout constraintLayout = (ConstraintLayout) itemDetailScreenBinding2.favoriteTooltip.toolTip;
                            // The tooltip starts invisible, 20 px above its place. After a 1000 ms
                            // delay it fades in and slides down over 400 ms, and
                            // RefreshCarouselAction with code 1 runs when the animation ends.
                            constraintLayout.setAlpha(0.0f);
                            constraintLayout.setTranslationY(-20.0f);
                            constraintLayout.setVisibility(View.VISIBLE);
                            ViewPropertyAnimator animate = constraintLayout.animate();
                            animate.setDuration(400L);
                            animate.alpha(1.0f);
                            animate.translationY(0.0f);
                            animate.setStartDelay(1000L);
                            animate.withEndAction(new RefreshCarouselAction(constraintLayout, 1));
                            animate.start();
                            String deeplinkId = (String) itemViewActivity.getViewModel().getSavedStateHandle().get("deeplink_id");
                            // This path records the impression itself and returns, which skips
                            // hiding the tooltip below.
                            ItemImpressionManager.Companion.getInstance(itemViewActivity).addImpression(item2, ContextType.DETAIL, null, 0, 0, deeplinkId);
                            return;
                        }
                    }
                    // Reached for favourites and for non-favourites whose tooltip was shown within
                    // the last 7 days. The tooltip is removed from layout with GONE.
                    ItemDetailScreenBinding itemDetailScreenBinding3 = itemViewActivity.binding;
                    if (itemDetailScreenBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View view3 = (ConstraintLayout) itemDetailScreenBinding3.favoriteTooltip.toolTip;
                    Intrinsics.checkNotNullExpressionValue(view3, "binding.favoriteTooltip.toolTip");
                    view3.setVisibility(View.GONE);
                }
                // Every path of this case records one detail-screen impression. It passes the deep
                // link id saved in the view model's state handle, which may be null.
                String deeplinkId3 = (String) itemViewActivity.getViewModel().getSavedStateHandle().get("deeplink_id");
                ItemImpressionManager.Companion.getInstance(itemViewActivity).addImpression(item2, ContextType.DETAIL, null, 0, 0, deeplinkId3);
                return;
            case 3:
                DiscoverFragment discoverFragment = (DiscoverFragment) this.target;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(discoverFragment, "this$0");
                // A null list leaves the adapter and seen items unchanged.
                if (list != null) {
                    // Seen items are cleared before the new list is shown, so the impression
                    // manager does not count the new list's items as already seen.
                    SingletonHolder trackerHolder = ItemImpressionManager.Companion;
                    Context context = discoverFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    ((ItemImpressionManager) trackerHolder.getInstance(context)).getSeenItems().clear();
                    DiscoverAdapter discoverAdapter = discoverFragment.adapter;
                    if (discoverAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The adapter's list is replaced in place and the whole data set redrawn,
                    // since no per-item change is computed.
                    discoverAdapter.items.clear();
                    discoverAdapter.items.addAll(list);
                    discoverAdapter.notifyDataSetChanged();
                    // One second after the list is applied, ActionRunnable with code 2 runs on the
                    // main thread for this fragment.
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(discoverFragment, 2), 1000L);
                }
                return;
            case 4:
                BrowseMapGoogle browseMapGoogle = (BrowseMapGoogle) this.target;
                ArrayList arrayList = (ArrayList) obj;
                int i6 = BrowseMapGoogle.placeholder;
                Intrinsics.checkNotNullParameter(browseMapGoogle, "this$0");
                // The map coroutine starts only when no polygon options exist yet and the icon
                // factory is non-null. Any throwable from launching is caught, so the list update
                // below still runs.
                if (browseMapGoogle.getPolygonOptions() == null && browseMapGoogle.iconFactory != null) {
                    try {
                        BuildersKt.launch(browseMapGoogle, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GoogleItemsObserverCoroutine(browseMapGoogle).invokeSuspend((Continuation) continuation));
                    } catch (Throwable th) {
                    }
                }
                // The empty state needs both no items already shown and an empty new batch. An
                // empty later page after earlier results goes to the else branch.
                if (browseMapGoogle.getItems().isEmpty() && arrayList.isEmpty()) {
                    FilterRepository filterRepository = FilterRepository.INSTANCE;
                    // With no filters and no search, the error state gets a Dismiss event;
                    // otherwise it gets a ConfirmAction that runs EmptyResultLambda.
                    if (FilterRepository.INSTANCE.hasNoFilters() && !FilterRepository.INSTANCE.getFilter().hasSearch()) {
                        browseMapGoogle.showErrorState(ViewEvent.Dismiss.INSTANCE);
                    } else {
                        EmptyResultLambda emptyStateAction = EmptyResultLambda.INSTANCE;
                        browseMapGoogle.showErrorState(new ViewEvent.ConfirmAction(emptyStateAction));
                    }
                    // Loading stops as soon as the empty state is shown.
                    browseMapGoogle.getBrowseViewModel().getLoadingState().setValue(Boolean.FALSE);
                    GoogleMap googleMap = browseMapGoogle.getMap();
                    // Markers are removed one by one, each failure ignored so the rest are still
                    // removed. Then the marker map, the marker animator and the map itself are
                    // cleared.
                    if (googleMap != null) {
                        Iterable values = browseMapGoogle.markerDataSet.values();
                        Intrinsics.checkNotNullExpressionValue(values, "markerDataSet.values");
                        Iterator it = values.iterator();
                        while (it.hasNext()) {
                            try {
                                ((Marker) it.next()).remove();
                            } catch (Throwable th2) {
                            }
                        }
                        browseMapGoogle.markerDataSet.clear();
                        browseMapGoogle.markerAnimator = null;
                        googleMap.clear();
                    }
                } else {
                    // A non-empty result hides any error view left by an earlier empty result.
                    if (browseMapGoogle.getErrorViewVisible()) {
                        browseMapGoogle.hideErrorView();
                    }
                    // hasLoadedItems is reset on first use, so only the batch that arrives after
                    // it is set goes to the cluster manager. mClusterManager must be initialised
                    // or the handler throws.
                    if (browseMapGoogle.hasLoadedItems) {
                        browseMapGoogle.hasLoadedItems = false;
                        ClusterManager<Item> c_22 = browseMapGoogle.mClusterManager;
                        if (c_22 != null) {
                            c_22.addItems(arrayList);
                            ClusterManager<Item> c_23 = browseMapGoogle.mClusterManager;
                            if (c_23 != null) {
                                c_23.cluster();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mClusterManager");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mClusterManager");
                            throw null;
                        }
                    }
                    // Batches accumulate in getItems(), so the log and updateItemList see the
                    // running total of all pages; for example, 400 then 120 gives 520.
                    browseMapGoogle.getItems().addAll(arrayList);
                    Log.d("BrowseMapGoogle", Intrinsics.stringPlus("shownStores ", Integer.valueOf(browseMapGoogle.getItems().size())));
                    browseMapGoogle.updateItemList(browseMapGoogle.getItems());
                    // A full page of 400 items means more may follow
                    if (arrayList.size() == 400) {
                        // Example: fetchMode 0 with a 400-item batch becomes fetchMode 1 and calls
                        // loadItems(1).
                        int i7 = browseMapGoogle.fetchMode + 1;
                        browseMapGoogle.fetchMode = i7;
                        browseMapGoogle.loadItems(i7);
                    } else if (!browseMapGoogle.getItems().isEmpty() && browseMapGoogle.currentBounds != null) {
                        // For a partial page with items and known bounds, every item is scanned
                        // for one inside the current bounds. If none is found, the camera zooms to
                        // the start location.
                        Iterator it2 = browseMapGoogle.getItems().iterator();
                        boolean z2 = false;
                        while (it2.hasNext()) {
                            Item item3 = (Item) it2.next();
                            LatLngBounds latLngBounds = browseMapGoogle.currentBounds;
                            Intrinsics.checkNotNull(latLngBounds);
                            if (latLngBounds.contains(item3.getPosition())) {
                                z2 = true;
                            }
                        }
                        if (!z2) {
                            LatLng latLng = browseMapGoogle.getStartLocation();
                            // A null start location returns here, before the loading flag below is
                            // cleared.
                            if (latLng == null) {
                                return;
                            }
                            browseMapGoogle.zoomToLocation(latLng);
                        }
                    }
                    // Loading stops only after a partial page; after a full page it stays on while
                    // the next page loads.
                    if (arrayList.size() < 400) {
                        browseMapGoogle.getBrowseViewModel().getLoadingState().setValue(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(favoritesFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool2, "show");
                // The loading view is shown only when the flag is true, the fragment is visible
                // and the item list is on page 1. Every other case dismisses it, including a null
                // current page.
                if (bool2.booleanValue() && favoritesFragment.isVisible()) {
                    View view4 = favoritesFragment.getView();
                    if (view4 != null) {
                        view = view4.findViewById(R.id.itemListView);
                    }
                    Integer currentPage = ((ItemListView) view).getCurrentPage();
                    if (currentPage != null && currentPage.intValue() == 1) {
                        favoritesFragment.getResourceHelper().showOnView(favoritesFragment.getView());
                        return;
                    }
                }
                favoritesFragment.getResourceHelper().dismissLoading();
                return;
            case 6:
                AlriVelCountryFragment alriVelCountryFragment = (AlriVelCountryFragment) this.target;
                ArrayList arrayList2 = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(alriVelCountryFragment, "this$0");
                Context context2 = alriVelCountryFragment.getContext();
                Intrinsics.checkNotNullExpressionValue(arrayList2, "countries");
                // Each emission of the country list builds a new popup with a selection listener
                // and replaces the fragment's previous one.
                alriVelCountryFragment.setCountryPopup(new CountryPopup(context2, arrayList2, new CountrySelectedListener(alriVelCountryFragment)));
                TextView textView = alriVelCountryFragment.getCountryField();
                if (textView != null) {
                    // The click listener is reattached on every emission, when the field exists.
                    AppExtensions.setOnClick(textView, new CountryFieldClickListener(alriVelCountryFragment));
                }
                // An already selected country is shown in the field by its display name; with none
                // selected, the field keeps its current text.
                Country country = AlriVelStepsKt.getViewModel(alriVelCountryFragment).getSelectedCountry();
                if (country != null) {
                    TextView textView2 = alriVelCountryFragment.getCountryField();
                    if (textView2 != null) {
                        textView2.setText(country.getDisplayName());
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any kind outside 0 to 6 lands here. The emitted share intent is wrapped in a
                // chooser with an empty title and started with request code 123, so the result
                // returns to this activity's onActivityResult.
                ShareableTriviaActivity shareableTriviaActivity = (ShareableTriviaActivity) this.target;
                Intent intent = (Intent) obj;
                Intrinsics.checkNotNullParameter(shareableTriviaActivity, "this$0");
                shareableTriviaActivity.startActivityForResult(Intent.createChooser(intent, ""), 123);
                return;
        }
    }
}
