/*
 * Routes LiveData emissions from several unrelated screens through one Observer class. The type
 * passed to the constructor picks a branch of onChanged, and each branch casts target to its
 * screen and the emitted value to the type that screen publishes. Types 0 to 7 have their own
 * branches and any other type falls to the error branch, so a mismatched type and target pair
 * fails with a ClassCastException on the first emission. Branches only read and write fields of
 * their target, and the observer holds no state beyond its two final fields.
 */
package app.checkout2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.components.ActionComponentData;
import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.wecare.WeCareActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.remote.UserItemPreferences;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.order.AuthorizationPayload;

import java.util.concurrent.TimeUnit;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import app.browse.list2.BrowseMapFragment;
import app.checkout.payment.PaymentViewModel;
import app.data.local.AppSettings2;
import app.databinding.ItemDetailScreenBinding;
import app.discover.DiscoverFragment;
import app.itemview.RefreshCarouselAction;
import app.rating.LoadingPopup;
import app.rating.SnackbarBuilder;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsTracker;
import app.util.DimensionUtils;
import kotlinx.coroutines.Job;
import app.paymentdetail.SavedCardAdapter;
import navigation.ActivityNavigationEvent;
import navigation.NavigationEvent;
import app.payment.ResumePaymentData;
import app.session.NullChecks;
import kotlin.Pair;

public final class ActivityEventObserver implements Observer {
    /**
     * Selects the branch in onChanged and stays fixed for the observer's life.
     */
    public final int type;
    /**
     * The screen the chosen branch acts on; its runtime class must match the type, for example
     * type 6 needs a PaymentDetailActivity.
     */
    public final Object target;

    public ActivityEventObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object object) {
        // Scratch slot for view lookups in branches that may find no root view; it starts null, so
        // a missing root leaves it null.
        View view = null;
        int type = this.type;
        // Only the card-removal branch sets this, and only after its adapter becomes empty.
        boolean noCardsLeft = false;
        switch (type) {
            // Handles the data returned when an additional payment action finishes: it makes sure
            // a payment id is known, resumes the payment flow, cancels status polling and sends
            // the action's details and payment data for authorization.
            case 0:
                PaymentFragment paymentFragment = (PaymentFragment) this.target;
                ActionComponentData data = (ActionComponentData) object;
                NullChecks.checkParameter(paymentFragment, "this$0");
                PaymentViewModel paymentViewModel = paymentFragment.paymentViewModel;
                // Each read of paymentViewModel repeats this uninitialized check; the throw null
                // after the helper ends the branch even if the helper were to return.
                if (paymentViewModel == null) {
                    NullChecks.throwUninitialized("paymentViewModel");
                    throw null;
                }
                // A null id is replaced by the one saved in the resume data, but only if that data
                // is recent enough.
                if (paymentViewModel.paymentId == null) {
                    AppSettings2 appSettings2 = AppSettings2.INSTANCE;
                    long initTime = appSettings2.getResumePaymentData().initTime;
                    // Saved payment data can only be resumed within 12 minutes
                    if (!(initTime != 0 && System.currentTimeMillis() - initTime < TimeUnit.MINUTES.toMillis(12L))) {
                        // Failure path: the loading popup is dismissed if shown, a generic error
                        // toast appears and the reason is tracked, then the branch returns without
                        // sending anything.
                        LoadingPopup loadingPopup = paymentFragment.loadingPopup;
                        if (loadingPopup != null) {
                            loadingPopup.dismissLoading();
                        }
                        Toast.makeText(paymentFragment.requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.INSTANCE.trackEventWithProperty(AnalyticsEvent.DEBUG_PAY_REDIRECT_FAILED, "Reason", "PaymentId is null");
                        return;
                    }
                    ResumePaymentData resumePaymentData = appSettings2.getResumePaymentData();
                    PaymentViewModel paymentViewModel2 = paymentFragment.paymentViewModel;
                    if (paymentViewModel2 == null) {
                        NullChecks.throwUninitialized("paymentViewModel");
                        throw null;
                    }
                    paymentViewModel2.paymentId = resumePaymentData.paymentId;
                    AnalyticsTracker.INSTANCE.trackEvent(AnalyticsEvent.DEBUG_PAY_REDIRECT_PAYMENT_ID_RESTORED);
                }
                paymentFragment.resumePayment();
                PaymentViewModel paymentViewModel3 = paymentFragment.paymentViewModel;
                if (paymentViewModel3 == null) {
                    NullChecks.throwUninitialized("paymentViewModel");
                    throw null;
                }
                Job statusJob = paymentViewModel3.statusJob;
                if (statusJob != null) {
                    statusJob.cancel(null);
                }
                PaymentViewModel paymentViewModel4 = paymentFragment.paymentViewModel;
                if (paymentViewModel4 == null) {
                    NullChecks.throwUninitialized("paymentViewModel");
                    throw null;
                }
                String paymentId = paymentViewModel4.paymentId;
                // From here on the id is required; after the restore above it is null only if the
                // saved resume data held none.
                NullChecks.checkNotNull(paymentId);
                // String.valueOf turns null details into the text "null" rather than failing.
                String details = String.valueOf(data.getDetails());
                String paymentData = data.getPaymentData();
                PaymentViewModel paymentViewModel5 = paymentFragment.paymentViewModel;
                if (paymentViewModel5 == null) {
                    NullChecks.throwUninitialized("paymentViewModel");
                    throw null;
                }
                boolean storeCard = paymentViewModel5.storePaymentCard;
                // The payload carries the card-storing choice, the details and the payment data,
                // with every other slot null. It is sent through paymentViewModel4, the same view
                // model instance that was read again above.
                paymentViewModel4.sendAdditionalAuthPayload(paymentId, "ADYEN", new AuthorizationPayload(null, null, storeCard, null, "adyenAdditionalAuthorizationPayload", null, details, paymentData, null, null, null));
                return;
            // Reacts to a favorite change for the shown item; a null value is ignored.
            case 1:
                ItemViewActivity itemViewActivity = (ItemViewActivity) this.target;
                Boolean favorite = (Boolean) object;
                NullChecks.checkParameter(itemViewActivity, "this$0");
                if (favorite != null) {
                    boolean booleanValue = favorite.booleanValue();
                    // When another activity sits below this one in the task, RESULT_OK (-1)
                    // carries the item id and the new favorite state back to the caller. The item
                    // must already be loaded, or checkNotNull fails.
                    if (!itemViewActivity.isTaskRoot()) {
                        Object value = itemViewActivity.getViewModel().getItem().getValue();
                        NullChecks.checkNotNull(value);
                        String itemId = ((Item) value).getInformation().getItemId();
                        NullChecks.checkNotNull(itemId);
                        Intent intent = new Intent();
                        intent.putExtra("favorite_changed", true);
                        intent.putExtra("itemId", itemId);
                        intent.putExtra("favorite", booleanValue);
                        itemViewActivity.setResult(-1, intent);
                    }
                    // Only adding a favorite shows a message; removing one shows nothing.
                    if (booleanValue) {
                        ItemDetailScreenBinding binding = itemViewActivity.binding;
                        if (binding == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                        binding.messageBarContainer.showMessage(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small);
                        return;
                    }
                    return;
                }
                return;
            // Shows or hides the loading indicator; null emissions are ignored.
            case 2:
                DiscoverFragment discoverFragment = (DiscoverFragment) this.target;
                Boolean loading = (Boolean) object;
                NullChecks.checkParameter(discoverFragment, "this$0");
                if (loading != null) {
                    if (loading.booleanValue()) {
                        discoverFragment.showLoading();
                        return;
                    } else {
                        discoverFragment.hideLoading();
                        return;
                    }
                }
                return;
            // Reacts to the map's loading flag. A repeated value is skipped by comparing it with
            // the last stored flag, which is written only at the end of this branch.
            case 3:
                BrowseMapFragment browseMapFragment = (BrowseMapFragment) this.target;
                Boolean isLoading = (Boolean) object;
                if (NullChecks.areEqual(browseMapFragment.isLoading, isLoading)) {
                    return;
                }
                View layoutRoot = browseMapFragment.getView();
                if (layoutRoot != null) {
                    view = layoutRoot.findViewById(R.id.locationLayout);
                }
                float[] fArr = new float[1];
                NullChecks.checkExpression(isLoading, "it");
                // While loading, the location layout moves up by bottomPadding, and otherwise it
                // moves back down. With bottomPadding 48, the target translationY is -48 or 48.
                fArr[0] = isLoading.booleanValue() ? -browseMapFragment.bottomPadding : browseMapFragment.bottomPadding;
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fArr);
                // If a new flag arrives within the 500 ms, auto-cancel stops the translation still
                // running on the same view.
                animator.setAutoCancel(true);
                animator.setDuration(500L);
                animator.start();
                // Only the loading state touches the item list, making it fully transparent and
                // removing it from layout; this branch never shows it again.
                if (isLoading.booleanValue()) {
                    View listRoot = browseMapFragment.getView();
                    ((RecyclerView) (listRoot == null ? null : listRoot.findViewById(R.id.itemList))).setAlpha(0.0f);
                    View hideRoot = browseMapFragment.getView();
                    if (hideRoot != null) {
                        view = hideRoot.findViewById(R.id.itemList);
                    }
                    ((RecyclerView) view).setVisibility(View.GONE);
                }
                browseMapFragment.isLoading = isLoading;
                return;
            // Once the success flow reports done, RefreshCarouselAction with argument 3 runs after
            // a 2000 ms delay on the observer's thread; false does nothing.
            case 4:
                PurchaseSuccessActivity purchaseSuccessActivity = (PurchaseSuccessActivity) this.target;
                Boolean done = (Boolean) object;
                NullChecks.checkParameter(purchaseSuccessActivity, "this$0");
                NullChecks.checkExpression(done, "it");
                if (done.booleanValue()) {
                    new Handler().postDelayed(new RefreshCarouselAction(purchaseSuccessActivity, 3), 2000L);
                    return;
                }
                return;
            // Applies the emitted preferences directly; a null value fails the check.
            case 5:
                RecommendationActivity recommendationActivity = (RecommendationActivity) this.target;
                UserItemPreferences userItemPreferences = (UserItemPreferences) object;
                NullChecks.checkParameter(recommendationActivity, "this$0");
                NullChecks.checkExpression(userItemPreferences, "filter");
                recommendationActivity.applyPreferences(userItemPreferences);
                return;
            // The pair holds a success flag and the adapter position of the removed card. On
            // success the card is dropped from the list, the add-card label shows only if the list
            // is now empty, and a snackbar confirms the removal; otherwise an error toast appears.
            case 6:
                PaymentDetailActivity paymentDetailActivity = (PaymentDetailActivity) this.target;
                Pair pair = (Pair) object;
                NullChecks.checkParameter(paymentDetailActivity, "this$0");
                if (((Boolean) pair.getFirst()).booleanValue()) {
                    FastItemAdapter<SavedCardAdapter> adapter = paymentDetailActivity.paymentMethodsAdapter;
                    if (adapter != null) {
                        adapter.remove(((Number) pair.getSecond()).intValue());
                    }
                    FastItemAdapter<SavedCardAdapter> updatedAdapter = paymentDetailActivity.paymentMethodsAdapter;
                    // A null adapter leaves noCardsLeft false, so the label stays hidden.
                    if (updatedAdapter != null && updatedAdapter.getAdapterItemCount() == 0) {
                        noCardsLeft = true;
                    }
                    paymentDetailActivity.setAddCardLabelVisible(noCardsLeft);
                    SnackbarBuilder snackbarBuilder = new SnackbarBuilder(paymentDetailActivity);
                    snackbarBuilder.setMessageRes(R.string.payment_method_snack_card_removed);
                    snackbarBuilder.setHost(paymentDetailActivity);
                    snackbarBuilder.display();
                    return;
                }
                Toast.makeText(paymentDetailActivity, R.string.payment_methods_toast_unknown_error, Toast.LENGTH_SHORT).show();
                return;
            // Only activity navigation events are handled, and other NavigationEvent kinds are
            // ignored. Requests for a result use request code 234, and both paths play the
            // right-to-left slide.
            case 7:
                HiddenStoresActivity hiddenStoresActivity = (HiddenStoresActivity) this.target;
                NavigationEvent navigationEvent = (NavigationEvent) object;
                NullChecks.checkParameter(hiddenStoresActivity, "this$0");
                if (navigationEvent instanceof ActivityNavigationEvent) {
                    ActivityNavigationEvent activityNavigationEvent = (ActivityNavigationEvent) navigationEvent;
                    if (activityNavigationEvent.forResult) {
                        hiddenStoresActivity.startActivityForResult(activityNavigationEvent.createIntent(hiddenStoresActivity), 234);
                    } else {
                        hiddenStoresActivity.startActivity(activityNavigationEvent.createIntent(hiddenStoresActivity));
                    }
                    hiddenStoresActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    return;
                }
                return;
            // Any type other than 0 to 7 lands here: a non-null error is shown and the loading
            // view is hidden, while null does nothing.
            default:
                WeCareActivity weCareActivity = (WeCareActivity) this.target;
                Throwable error = (Throwable) object;
                NullChecks.checkParameter(weCareActivity, "this$0");
                if (error != null) {
                    DimensionUtils.showError(weCareActivity, error);
                    weCareActivity.findViewById(R.id.tgtgLoadingView).setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
