/*
 * Reacts to LiveData changes for QR status, terms navigation, checkout readiness, item loading,
 * discover errors, map item pages, recommendation preferences and order lists, all in one Observer
 * class. The constructor's type number picks the case in onChanged, and the target is cast to that
 * case's activity, fragment or component. The map case keeps markers across emissions in the
 * fragment's items list. It requests further pages while batches come back full at 400 items, and
 * it turns the loading flag off only on a shorter batch or an empty result. The order case expects
 * swipeLayout to be initialised.
 */
package app.observers;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adyen.checkout.components.status.model.StatusResponse;
import com.adyen.checkout.qrcode.QRCodeComponent;
import com.app.tgtg.R;
import com.app.tgtg.activities.access.TermsAccessActivity;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.customview.GenericErrorView;
import com.app.tgtg.model.remote.UserItemPreferences;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.clustering.ClusterManager;

import app.discover.DiscoverFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.di.Navigator;

import app.browse.list2.BrowseMapFragment;
import app.browse.list2.PolygonUpdateCoroutine;
import app.browse.list2.EmptyResultLambda;

import app.browse.list.ItemMarker;

import app.rating.LoadingPopup;

import app.data.local.FilterRepository;

import appdata.ViewEvent;

import app.orders.OrderListFragment;

import navigation.ActivityNavigationEvent;
import navigation.NavigationEvent;

public final class StateObserver implements Observer {
    /**
     * Selects the handler: 0 to 6 pick their own cases, and any other value runs the
     * OrderListFragment default case.
     */
    public final int type;
    public final Object target;

    public StateObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                // Passes the QRCodeComponent target and the StatusResponse to PrivateLambdas.call,
                // together with the class and the method name to run.
                PrivateLambdas.call(QRCodeComponent.class, "responseObserver$lambda-0", (QRCodeComponent) this.target, (StatusResponse) obj);
                break;
            case 1:
                TermsAccessActivity this$0 = (TermsAccessActivity) this.target;
                NavigationEvent navigationEvent = (NavigationEvent) obj;

                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // Only an ActivityNavigationEvent is acted on, always with the right-to-left
                // animation; the activity is left open unless finishAffinity is set.
                if (navigationEvent instanceof ActivityNavigationEvent) {
                    ActivityNavigationEvent activityLangEvent = (ActivityNavigationEvent) navigationEvent;
                    this$0.startActivity(activityLangEvent.createIntent(this$0));
                    this$0.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    if (activityLangEvent.finishAffinity) {
                        this$0.finishAffinity();
                    }
                }
                return;
            case 2:
                final EmbeddedCheckoutFragment this$02 = (EmbeddedCheckoutFragment) this.target;
                final Boolean canPay = (Boolean) obj;
                final EmbeddedCheckoutFragment.Companion companion = EmbeddedCheckoutFragment.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullExpressionValue(canPay, "it");

                if (canPay.booleanValue()) {
                    // With no method selected, the first entry of the payment method list is used,
                    // so the list must then hold at least one entry.
                    final PaymentMethods folderPaymentActivity = this$02.getViewModel().selectedPaymentMethod != null ? this$02.getViewModel().selectedPaymentMethod : (PaymentMethods) this$02.getViewModel().getPaymentMethodList().get(0);

                    // orderCreatedAt is stamped with the current time in both branches, just
                    // before the next step is opened.
                    this$02.orderCreatedAt = System.currentTimeMillis();
                    this$02.getViewModel().setPaymentMethod(folderPaymentActivity);
                    this$02.openPaymentFragment(folderPaymentActivity);
                } else {
                    // The loader may never have been created, so it is dismissed only when
                    // present.
                    LoadingPopup loader = this$02.loader;
                    if (loader != null) {
                        loader.dismiss();
                    }

                    this$02.orderCreatedAt = System.currentTimeMillis();
                    // When payment cannot go ahead, the fragment moves to step 2 instead of
                    // opening a payment fragment.
                    this$02.showStep(2);
                }

                return;
            case 3:
                ItemViewActivity this$03 = (ItemViewActivity) this.target;
                final Boolean loaded = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");

                // A null value is ignored. false adds an error toast, and any non-null value then
                // closes the item view unless it is already finishing.
                if (loaded != null) {
                    if (!loaded.booleanValue()) {
                        Toast.makeText(this$03, this$03.getString(R.string.item_view_error_on_load_store), Toast.LENGTH_SHORT).show();
                    }

                    if (!this$03.isFinishing()) {
                        // As the task root it starts the main activity instead of calling finish;
                        // otherwise it simply finishes.
                        if (this$03.isTaskRoot()) {
                            Navigator.startMainActivity(this$03);
                        } else {
                            this$03.finish();
                        }
                    }

                    return;
                }

                return;
            case 4:
                DiscoverFragment this$04 = (DiscoverFragment) this.target;
                final ViewEvent errorEvent = (ViewEvent) obj;

                Intrinsics.checkNotNullParameter(this$04, "this$0");

                // A null event is ignored; the adapter is populated and the loading hidden before
                // the error view shows the event.
                if (errorEvent != null) {
                    this$04.populateAdapter();
                    this$04.hideLoading();
                    View rootView = this$04.getView();
                    GenericErrorView errorView = rootView == null ? null : rootView.findViewById(R.id.errorView);
                    errorView.showError(errorEvent);
                }

                return;
            case 5:
                final BrowseMapFragment this$05 = (BrowseMapFragment) this.target;
                final ArrayList itemList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullExpressionValue(itemList, "list");
                // Each Item becomes an ItemMarker. The capacity hint is the list size, and
                // collectionSizeOrDefault falls back to 10 only for non-collections.
                final ArrayList<ItemMarker> populateMap = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));

                for (Item item : (ArrayList<Item>) itemList) {
                    populateMap.add(new ItemMarker(item));
                }

                List<ItemMarker> filter;
                filter = CollectionsKt.toMutableList(populateMap);

                // The polygon job starts only while no polygon exists and the polygon helper is
                // set. Failures to launch it are swallowed.
                if (this$05.polygonOptions == null && this$05.polygonHelper != null) {
                    try {
                        BuildersKt.launch(this$05, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PolygonUpdateCoroutine(this$05));
                    } catch (Throwable ignored) {
                    }
                }

                // The empty path runs only when neither the stored markers nor this batch hold any
                // item.
                if (this$05.items.isEmpty() && ((ArrayList) filter).isEmpty()) {
                    final FilterRepository filterRepository = FilterRepository.INSTANCE;

                    // Active filters or an active search give a ConfirmAction event carrying
                    // EmptyResultLambda; with no filter and no search the event is Dismiss.
                    if (!FilterRepository.INSTANCE.hasNoFilters() || FilterRepository.INSTANCE.getFilter().hasSearch()) {
                        this$05.showViewEvent(new ViewEvent.ConfirmAction(EmptyResultLambda.INSTANCE));
                    } else {
                        this$05.showViewEvent(ViewEvent.Dismiss.INSTANCE);
                    }

                    this$05.getViewModel().isLoading().setValue(false);

                    // Without a map instance nothing is cleared. A failed marker removal is
                    // ignored so the remaining markers are still removed; then the marker map, the
                    // animator and the map itself are reset.
                    final HuaweiMap mHuaweiMap = this$05.huaweiMap;
                    if (mHuaweiMap != null) {
                        for (Marker marker : this$05.markerDataSet.values()) {
                            try {
                                marker.remove();
                            } catch (Throwable ignored) {
                            }
                        }
                        this$05.markerDataSet.clear();
                        this$05.markerAnimator = null;
                        mHuaweiMap.clear();
                    }
                } else {
                    if (this$05.isErrorShown) {
                        this$05.hideErrorView();
                    }

                    // Markers are handed to the cluster manager only on a refreshed load, and the
                    // flag is cleared first, so the next emission skips this unless isRefreshed is
                    // set again. A null clusterManager throws the uninitialised-property
                    // exception.
                    if (this$05.isRefreshed) {
                        this$05.isRefreshed = false;
                        ClusterManager<ItemMarker> mClusterManager = this$05.clusterManager;
                        if (mClusterManager != null) {
                            mClusterManager.addItems(filter);
                            mClusterManager = this$05.clusterManager;
                            if (mClusterManager != null) {
                                mClusterManager.cluster();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mClusterManager");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mClusterManager");
                            throw null;
                        }
                    }

                    // New markers are appended to the stored ones, and setItems gets the Item of
                    // every stored marker, not just this batch. Example: 400 stored plus 150 new
                    // gives setItems 550 items.
                    this$05.items.addAll(filter);

                    final ArrayList<Item> aLItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this$05.items, 10));
                    for (ItemMarker itemMarker : this$05.items) {
                        aLItems.add(itemMarker.getItem());
                    }

                    final List<Item> mappedItems = CollectionsKt.toMutableList(aLItems);

                    this$05.setItems(new ArrayList<>(mappedItems));


                    // A full page of 400 items loads the next page.
                    if (itemList.size() == 400) {
                        // mode is incremented before reloadItems reads it, so mode 1 becomes 2 and
                        // 2 is passed on, while the loading flag stays on.
                        this$05.reloadItems(++this$05.mode);
                    } else if (!this$05.items.isEmpty() && this$05.visibleBounds != null) {
                        boolean canReset = false;

                        // Looks for any stored marker inside visibleBounds; the loop sets canReset
                        // on the first hit and breaks on the following iteration.
                        for (ItemMarker itemMarker : this$05.items) {
                            final LatLngBounds bounds = this$05.visibleBounds;
                            Intrinsics.checkNotNull(bounds);

                            LatLng latLng = itemMarker.getPosition();
                            if (!canReset) {
                                if (bounds.contains(latLng)) {
                                    canReset = true;
                                }
                            } else {
                                break;
                            }
                        }

                        // With no marker in view, a radius circle is drawn around the current
                        // position. A null position returns at once, which also skips clearing the
                        // loading flag below.
                        if (!canReset) {
                            final LatLng mLatLng = this$05.getCurrentLatLng();
                            if (mLatLng == null) {
                                return;
                            }
                            this$05.showRadiusCircle(mLatLng);
                        }
                    }

                    // Example: a batch of 150 turns loading off, while a batch of 400 keeps it on
                    // for the page just requested.
                    if (itemList.size() < 400) {
                        this$05.getViewModel().isLoading().setValue(false);
                    }
                }

                return;
            case 6:
                RecommendationActivity this$06 = (RecommendationActivity) this.target;
                UserItemPreferences filter2 = (UserItemPreferences) obj;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullExpressionValue(filter2, "filter");
                // The UserItemPreferences value is applied to the RecommendationActivity target as
                // soon as it arrives.
                this$06.applyPreferences(filter2);
                return;
            default:
                OrderListFragment this$07 = (OrderListFragment) this.target;
                ArrayList orders = (ArrayList) obj;

                final OrderListFragment.Companion orderListInstance = OrderListFragment.Companion;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                // The loading indicator is dismissed for every order list, whether or not it is
                // empty.
                this$07.getHelper().dismissLoading();

                SwipeRefreshLayout swipeRefreshLayout = this$07.swipeLayout;
                // swipeLayout must be initialised; otherwise the uninitialised-property exception
                // is thrown after the loading has already been dismissed.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Empty state only when the new list is empty and the adapter holds no item;
                    // otherwise the orders are passed on and the empty state is cleared.
                    if (orders.size() == 0 && this$07.getFastAdapter().getItemCount() == 0) {
                        this$07.showEmptyState(true);
                    } else {
                        this$07.getFastAdapter().add(orders);
                        this$07.showEmptyState(false);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                    throw null;
                }

                return;
        }
    }
}
