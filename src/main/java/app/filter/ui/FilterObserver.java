/*
 * Routes several unrelated UI callbacks through one class, casting the target object to whatever
 * type each callback needs. The Rx accept method picks a branch by kind. Most branches apply
 * window insets to views of an activity, while kind 8 handles an unlock-hidden-store response. The
 * camera-move, refresh and failure callbacks ignore kind, and each assumes target has its own
 * fixed type. A caller must therefore pair the kind and target with the interface it registers the
 * instance for.
 */
package app.filter.ui;

import android.app.Activity;
import android.content.IntentSender;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.main.fragments.favorites.ItemListView;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets;
import com.app.tgtg.activities.trivia.ShareableTriviaActivity;
import com.app.tgtg.customview.LocationpickerOverlayHuawei;
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.maps.HuaweiMap;

import app.data.local.LocationManager;
import app.location.picker.ActionDialogHost;
import app.ui.BaseActivity;
import app.util.AppExtensions;
import app.util.DimensionUtils;
import databinding.ActivityRecommendationBinding;
import favorites.ui.FavoritesFragment;
import kotlin.jvm.internal.Intrinsics;
import m5.UserSession;
import widget.InsetContainer;

import java.util.Objects;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

public final class FilterObserver implements io.reactivex.functions.Consumer, com.google.android.gms.maps.GoogleMap.OnCameraMoveListener, HuaweiMap.OnCameraMoveListener, SwipeRefreshLayout.OnRefreshListener, com.google.android.gms.tasks.OnFailureListener {
    /**
     * Chooses the branch in accept only; the other callbacks never read it.
     */
    public final int kind;
    /**
     * The object every callback casts and acts on. Its runtime type must match the branch or
     * callback used, or the cast fails with a ClassCastException.
     */
    public final Object target;

    public FilterObserver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Except for kind 8, which receives an UnlockHiddenStoreResponse, every branch expects obj to
     * be BaseActivity.Insets. Kinds without their own case, including 1 to 4, fall to the default
     * branch.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                FilterActivity filterActivity = (FilterActivity) this.target;
                BaseActivity.Insets filterMargins = (BaseActivity.Insets) obj;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                LinearLayout linearLayout = (LinearLayout) filterActivity.findViewById(R.id.toolbar);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "toolbar");
                // The top inset is passed as the toolbar's top padding argument, with 0 for left,
                // right and bottom, and the bottom margin goes on the positive button.
                AppExtensions.addPadding(linearLayout, 0, filterMargins.topInset, 0, 0);
                Button button = (Button) filterActivity.findViewById(R.id.btnPositive);
                Intrinsics.checkNotNullExpressionValue(button, "btnPositive");
                DimensionUtils.applyBottomMargin(button, filterMargins.bottomMargin);
                return;
            case 5:
                NewPhoneExplanationActivity newPhoneExplanationActivity = (NewPhoneExplanationActivity) this.target;
                BaseActivity.Insets phoneMargins = (BaseActivity.Insets) obj;
                int phoneDefault = NewPhoneExplanationActivity.placeholder;
                Intrinsics.checkNotNullParameter(newPhoneExplanationActivity, "this$0");
                LottieAnimationView lottieAnimationView = (LottieAnimationView) newPhoneExplanationActivity.findViewById(R.id.animation);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "animation");
                // Here the top inset goes on the animation and the bottom margin on the negative
                // button instead.
                DimensionUtils.applyTopInset(lottieAnimationView, phoneMargins.topInset);
                Button button2 = (Button) newPhoneExplanationActivity.findViewById(R.id.btnNegative);
                Intrinsics.checkNotNullExpressionValue(button2, "btnNegative");
                DimensionUtils.applyBottomMargin(button2, phoneMargins.bottomMargin);
                return;
            case 6:
                RecommendationActivity recommendationActivity = (RecommendationActivity) this.target;
                BaseActivity.Insets recommendationMargins = (BaseActivity.Insets) obj;
                Intrinsics.checkNotNullParameter(recommendationActivity, "this$0");
                ActivityRecommendationBinding binding = recommendationActivity.binding;
                // binding is read twice and checked each time. If either read is null, Kotlin's
                // uninitialized-property exception is thrown, so this branch must not run before
                // the binding is set.
                if (binding != null) {
                    LinearLayout linearLayout2 = (LinearLayout) binding.toolbar.toolbar;
                    Intrinsics.checkNotNullExpressionValue(linearLayout2, "binding.toolbar.toolbar");
                    AppExtensions.addPadding(linearLayout2, 0, recommendationMargins.topInset, 0, 0);
                    ActivityRecommendationBinding binding2 = recommendationActivity.binding;
                    if (binding2 != null) {
                        Button button3 = binding2.btnPositive;
                        Intrinsics.checkNotNullExpressionValue(button3, "binding.btnPositive");
                        DimensionUtils.applyBottomMargin(button3, recommendationMargins.bottomMargin);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 7:
                BrowseBuckets browseBuckets = (BrowseBuckets) this.target;
                BaseActivity.Insets bucketMargins = (BaseActivity.Insets) obj;
                Intrinsics.checkNotNullParameter(browseBuckets, "this$0");
                Intrinsics.checkNotNullParameter(bucketMargins, "margins");
                ((RecyclerView) browseBuckets.findViewById(R.id.rvView)).setPadding(((RecyclerView) browseBuckets.findViewById(R.id.rvView)).getPaddingLeft(), 0, ((RecyclerView) browseBuckets.findViewById(R.id.rvView)).getPaddingRight(), bucketMargins.bottomInset);
                return;
            case 8:
                // For kind 8 the target is an androidx Consumer that receives the unlock outcome
                // as a boolean.
                androidx.core.util.Consumer consumer = (androidx.core.util.Consumer) this.target;
                String component1 = ((UnlockHiddenStoreResponse) obj).component1();
                UserSession userSession = UserSession.INSTANCE;
                Objects.requireNonNull(UserSession.Companion);
                // Clears the session's last-updated time to 0 before the consumer is told the
                // result.
                UserSession.lastUpdated = 0L;
                Intrinsics.checkNotNull(consumer);
                // The consumer gets true only when component1 matches "OK" or "ALREADY_UNLOCKED"
                // ignoring case. Any other status gives false.
                consumer.accept(kotlin.text.StringsKt.equals(component1, "OK", true) || kotlin.text.StringsKt.equals(component1, "ALREADY_UNLOCKED", true));
                return;
            case 9:
                ShareableTriviaActivity shareableTriviaActivity = (ShareableTriviaActivity) this.target;
                BaseActivity.Insets triviaMargins = (BaseActivity.Insets) obj;
                Intrinsics.checkNotNullParameter(shareableTriviaActivity, "this$0");
                // Both the top inset and the bottom margin go on the same share container.
                RelativeLayout relativeLayout = (RelativeLayout) shareableTriviaActivity.findViewById(R.id.shareContainer);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "shareContainer");
                DimensionUtils.applyTopInset(relativeLayout, triviaMargins.topInset);
                RelativeLayout relativeLayout2 = (RelativeLayout) shareableTriviaActivity.findViewById(R.id.shareContainer);
                Intrinsics.checkNotNullExpressionValue(relativeLayout2, "shareContainer");
                DimensionUtils.applyBottomMargin(relativeLayout2, triviaMargins.bottomMargin);
                return;
            default:
                InsetContainer insetContainer = (InsetContainer) this.target;
                BaseActivity.Insets containerMargins = (BaseActivity.Insets) obj;
                Intrinsics.checkNotNullParameter(insetContainer, "this$0");
                Intrinsics.checkNotNullParameter(containerMargins, "margins");
                // The field is stored before applyInsets is called, so that call runs with the new
                // bottom inset.
                insetContainer.bottomInset = containerMargins.bottomInset;
                insetContainer.applyInsets();
                return;
        }
    }

    /**
     * Serves both the Google and the Huawei camera-move listeners, since their single methods
     * share this signature. Each move invalidates the Huawei location overlay so it redraws.
     */
    @Override
    public void onCameraMove() {
        ActionDialogHost actionDialogHost = (ActionDialogHost) this.target;
        Intrinsics.checkNotNullParameter(actionDialogHost, "this$0");
        ((LocationpickerOverlayHuawei) actionDialogHost.findViewById(R.id.locationOverLayHuawei)).invalidate();
    }

    /**
     * Only a ResolvableApiException starts a resolution, using request code 222, which the
     * activity's result handling must match. A failed send of the resolution intent is dropped,
     * and any other exception is ignored.
     */
    @Override
    public void onFailure(Exception exception) {
        Activity activity = (Activity) this.target;
        LocationManager.Companion companion = LocationManager.Companion;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        if (exception instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) exception).startResolutionForResult(activity, 222);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }

    /**
     * Turns impression tracking on, then reloads the favourites list from its first state.
     */
    @Override
    public void onRefresh() {
        FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
        Intrinsics.checkNotNullParameter(favoritesFragment, "this$0");
        View view = favoritesFragment.getView();
        // The list is looked up through the fragment's root view, which is null when the fragment
        // has no view.
        ItemListView itemListView = (ItemListView) (view == null ? null : view.findViewById(R.id.itemListView));
        itemListView.setImpressionsEnabled(true);
        // An empty adapter gets a full reset. A non-empty one is cleared and paging restarts
        // at page 1.
        if (itemListView.getFastAdapter().getAdapterItemCount() == 0) {
            itemListView.resetList();
        } else {
            itemListView.getFastAdapter().getItemAdapter().clear();
            // The load-more listener must exist here; a null fails the Kotlin not-null check.
            EndlessRecyclerOnScrollListener loadMoreAdapter = itemListView.getLoadMoreAdapter();
            Intrinsics.checkNotNull(loadMoreAdapter);
            loadMoreAdapter.resetPageCount(1);
        }
    }
}
