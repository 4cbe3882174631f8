package app.filter.ui;

import android.app.Activity;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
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
import com.braze.support.BrazeLogger;
import com.google.firebase.encoders.EncodingException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.maps.HuaweiMap;

import app.data.local.LocationSettingsHelper;
import app.location.picker.ActionDialogHost;
import app.ui.BaseActivity;
import app.util.AppExtensions;
import app.util.DimensionUtils;
import databinding.ActivityRecommendationBinding;
import favorites.ui.FavoritesFragment;
import kotlin.jvm.internal.Intrinsics;
import m5.UserSession;
import widget.InsetContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

/**
 * One class serves many callbacks. The kind field picks the branch, and target's type depends on
 * kind, so a wrong pairing fails with ClassCastException when the callback fires.
 */
public final class FilterObserver implements io.reactivex.functions.Consumer, com.google.android.gms.maps.GoogleMap.OnCameraMoveListener, HuaweiMap.OnCameraMoveListener, mm.c_2.f_2, SwipeRefreshLayout.OnRefreshListener, com.google.android.gms.tasks.OnFailureListener, e8.g_2, hc.m.b_2 {
    public final int kind;
    public final Object target;

    public FilterObserver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Kind 13 posts a request and returns the result. Any other kind runs a database statement.
     */
    @Override
    public Object a(Object obj) {
        try {
            switch (this.kind) {
                case 13:
                    ac.b_2 backend = (ac.b_2) this.target;
                    ac.b_2.a request = (ac.b_2.a) obj;
                    Objects.requireNonNull(backend);
                    i.h_2.e("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.g);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here. A 301, 302 or 307 comes back to the caller
                    // with its Location URL.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.0.0"}));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Only writing the gzipped body is guarded. Connect errors map to 500 and
                    // encoding or other I/O errors map to 400, each with a null URL and 0. The
                    // subclasses must stay in the first catch, because Java rejects catching them
                    // after IOException.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        ((eh.d_2) backend.a_4).a(request.b, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                    } catch (ConnectException | UnknownHostException connectException) {
                        i.h_2.h("CctTransportBackend", "Couldn't open connection, returning with 500", connectException);
                        return new ac.b_2.b_3(500, (URL) null, 0);
                    } catch (EncodingException | IOException encodingException) {
                        i.h_2.h("CctTransportBackend", "Couldn't encode request, returning with 400", encodingException);
                        return new ac.b_2.b_3(400, (URL) null, 0);
                    }
                    // Failures from here on are not mapped to a status. They propagate through
                    // sneakyThrow.
                    int responseCode = httpURLConnection.getResponseCode();
                    i.h_2.k("CctTransportBackend", "Status Code: " + responseCode);
                    i.h_2.k("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    i.h_2.k("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new ac.b_2.b_3(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
                    }
                    // Any other non-200 code returns with a null URL and 0, and no body is read.
                    if (responseCode != 200) {
                        return new ac.b_2.b_3(responseCode, (URL) null, 0);
                    }
                    // The body is unzipped only when the response declares gzip. Otherwise the raw
                    // stream is parsed.
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        return new ac.b_2.b_3(responseCode, (URL) null, ((bc.m) bc.s_2.a(new BufferedReader(new InputStreamReader(responseStream)))).a);
                    }
                default:
                    // target must be a SQL string and obj an open SQLiteDatabase.
                    String statement = (String) this.target;
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    zb.b_2 encoding = hc.m.e;
                    database.compileStatement(statement).execute();
                    // After the caller's statement runs, events with 16 or more attempts are
                    // purged. An event at 15 attempts stays, and one at 16 is deleted.
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                    return null;
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions such as IOException leave a method that cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // Pads the toolbar by the top inset and sets the positive button's bottom margin.
                FilterActivity filterActivity = (FilterActivity) this.target;
                BaseActivity.Insets filterMargins = (BaseActivity.Insets) obj;
                int filterDefault = FilterActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                LinearLayout linearLayout = (LinearLayout) filterActivity.findViewById(R.id.toolbar);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "toolbar");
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
                DimensionUtils.applyTopInset(lottieAnimationView, phoneMargins.topInset);
                Button button2 = (Button) newPhoneExplanationActivity.findViewById(R.id.btnNegative);
                Intrinsics.checkNotNullExpressionValue(button2, "btnNegative");
                DimensionUtils.applyBottomMargin(button2, phoneMargins.bottomMargin);
                return;
            case 6:
                RecommendationActivity recommendationActivity = (RecommendationActivity) this.target;
                BaseActivity.Insets recommendationMargins = (BaseActivity.Insets) obj;
                int recommendationDefault = RecommendationActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(recommendationActivity, "this$0");
                // binding is read twice. If it is null at either point, this throws Kotlin's
                // uninitialized-property exception instead of skipping.
                ActivityRecommendationBinding binding = recommendationActivity.binding;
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
                int bucketsDefault = BrowseBuckets.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(browseBuckets, "this$0");
                Intrinsics.checkNotNullParameter(bucketMargins, "margins");
                ((RecyclerView) browseBuckets.findViewById(R.id.rvView)).setPadding(((RecyclerView) browseBuckets.findViewById(R.id.rvView)).getPaddingLeft(), 0, ((RecyclerView) browseBuckets.findViewById(R.id.rvView)).getPaddingRight(), bucketMargins.bottomInset);
                return;
            case 8:
                androidx.core.util.Consumer consumer = (androidx.core.util.Consumer) this.target;
                String component1 = ((UnlockHiddenStoreResponse) obj).component1();
                UserSession userSession = UserSession.INSTANCE;
                Objects.requireNonNull(UserSession.Companion);
                // lastFetchTime is cleared before the consumer runs, whatever the response said.
                UserSession.lastFetchTime = 0L;
                Intrinsics.checkNotNull(consumer);
                // The consumer gets true only when component1 matches "OK" or "ALREADY_UNLOCKED"
                // under ql.i_2.u. Any other status gives false.
                consumer.accept(ql.i_2.u(component1, "OK", true) || ql.i_2.u(component1, "ALREADY_UNLOCKED", true));
                return;
            case 9:
                ShareableTriviaActivity shareableTriviaActivity = (ShareableTriviaActivity) this.target;
                BaseActivity.Insets triviaMargins = (BaseActivity.Insets) obj;
                int triviaDefault = ShareableTriviaActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(shareableTriviaActivity, "this$0");
                // The same container takes both the top inset and the bottom margin.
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
                // The inset is stored before applyInsets, so it is applied with the current value.
                insetContainer.bottomInset = containerMargins.bottomInset;
                insetContainer.applyInsets();
                return;
        }
    }

    @Override
    public void onCameraMove() {
        ActionDialogHost actionDialogHost = (ActionDialogHost) this.target;
        Intrinsics.checkNotNullParameter(actionDialogHost, "this$0");
        ((LocationpickerOverlayHuawei) actionDialogHost.findViewById(R.id.locationOverLayHuawei)).invalidate();
    }

    /**
     * Only a ResolvableApiException starts resolution, and the result returns to the activity
     * under request code 222. Other failures, and a failed resolution intent, are dropped
     * silently.
     */
    @Override
    public void onFailure(Exception exception) {
        Activity activity = (Activity) this.target;
        LocationSettingsHelper.Companion companion = LocationSettingsHelper.Companion;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        if (exception instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) exception).startResolutionForResult(activity, 222);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }

    @Override
    public void onPageFinished() {
        b8.a manager = (b8.a) this.target;
        String tag = b8.a.x;
        Objects.requireNonNull(manager);
        try {
            // The wrapper opens only when both fields are set. A failure while opening is logged
            // and not rethrown.
            if (manager.u != null && manager.a_4 != null) {
                BrazeLogger.d(tag, "Page has finished loading. Opening in-app message view wrapper.");
                manager.u.open(manager.a_4);
            }
        } catch (Exception e) {
            BrazeLogger.e(tag, "Failed to open view wrapper in page finished listener", e);
        }
    }

    @Override
    public void onRefresh() {
        FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
        int defaultValue = FavoritesFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(favoritesFragment, "this$0");
        View view = favoritesFragment.getView();
        ItemListView itemListView = (ItemListView) (view == null ? null : view.findViewById(R.id.itemListView));
        // Impressions are re-enabled before either reload path.
        itemListView.setImpressionsEnabled(true);
        // An empty adapter gets a full reset. A non-empty one is cleared and paging restarts
        // at page 1.
        if (itemListView.getFastAdapter().getAdapterItemCount() == 0) {
            itemListView.resetList();
        } else {
            itemListView.getFastAdapter().getItemAdapter().clear();
            EndlessRecyclerOnScrollListener loadMoreAdapter = itemListView.getLoadMoreAdapter();
            Intrinsics.checkNotNull(loadMoreAdapter);
            loadMoreAdapter.resetPageCount(1);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler requires no throws
        // clause, while the original exception object is thrown unchanged.
        throw (T) thrown;
    }
}
