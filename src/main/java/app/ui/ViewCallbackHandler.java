/*
 * Bundles three unrelated callbacks over one owner and payload pair. One handles a card token on
 * the payment screen, one pads two arrays of views by window insets, and one continues a remote
 * config fetch by recording its outcome. Which casts apply depends on the method called, so each
 * use must pass matching owner and payload types.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.braintreepayments.cardform.view.CardForm;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import app.util.DimensionUtils;
import app.util.DistanceFormatter;

import java.util.Date;
import java.util.Objects;

import app.checkout2.PaymentFragment;

public final class ViewCallbackHandler implements Consumer, Continuation {
    public final Object owner;
    public final Object payload;

    public ViewCallbackHandler(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Does nothing when the token is null, whatever the error. Otherwise it stores the token,
     * refreshes the screen and reveals the save switch and the card form.
     */
    public void onTokenReceived(String token, Exception error) {
        PaymentFragment fragment = (PaymentFragment) owner;
        CardForm cardForm = (CardForm) payload;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(cardForm, "$cardForm");
        if (token != null) {
            fragment.token = token;
            fragment.refreshViews();
            View root = fragment.getView();
            View cardFormView = null;
            SwitchCompat switchSave = (SwitchCompat) (root == null ? null
                    : root.findViewById(R.id.storePaymentMethodSwitch));
            // This throws if the fragment's view or the switch is missing, so the fragment's view
            // must still exist when this runs.
            Intrinsics.checkNotNullExpressionValue(switchSave, "");
            switchSave.setVisibility(View.VISIBLE);
            // Converts 67 dp to pixels for the left padding and keeps the other three sides
            // unchanged.
            switchSave.setPadding(DimensionUtils.dpToPx(67), switchSave.getPaddingTop(),
                    switchSave.getPaddingRight(), switchSave.getPaddingBottom());
            fragment.setHeader(PaymentType.CREDITCARD.getTitleResId(),
                    DistanceFormatter.formatPrice(fragment.getSelectedPrice()));
            View cardRoot = fragment.getView();
            if (cardRoot != null) {
                cardFormView = cardRoot.findViewById(R.id.braintreeCardForm);
            }
            Intrinsics.checkNotNullExpressionValue(cardFormView, "braintreeCardForm");
            cardFormView.setVisibility(View.VISIBLE);
            cardForm.setCardNumberIcon(R.drawable.transperent_view);
        }
    }

    @Override
    public void accept(Object o) {
        // Owner holds views to push below the top inset, and payload holds views to lift above the
        // bottom inset.
        View[] topViews = (View[]) owner;
        View[] bottomViews = (View[]) payload;
        BaseActivity.Insets insets = (BaseActivity.Insets) o;
        Intrinsics.checkNotNullParameter(topViews, "$topElements");
        Intrinsics.checkNotNullParameter(bottomViews, "$bottomElements");
        // Insets are added to the existing padding rather than set. A top padding of 8 with a
        // topInset of 24 becomes 32, and a second call adds another 24.
        for (View view : topViews) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + insets.topInset,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        for (View view : bottomViews) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom() + insets.bottomInset);
        }
    }

    @Override
    public Object then(Task task) {
        ConfigFetchHandler handler = (ConfigFetchHandler) owner;
        Date date = (Date) payload;
        int[] values = ConfigFetchHandler.j;
        Objects.requireNonNull(handler);
        // Success records status -1 and the fetch time taken from the payload date. A throttled
        // failure records 2, any other failure records 1, and a failure with no exception writes
        // nothing.
        if (task.isSuccessful()) {
            ConfigMetadataClient storage = handler.g;
            // Holding storage.b serializes this edit with any other code that synchronizes on the
            // same lock.
            synchronized (storage.b) {
                storage.a.edit()
                        .putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", date.getTime())
                        .apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    ConfigMetadataClient storage = handler.g;
                    synchronized (storage.b) {
                        storage.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    ConfigMetadataClient storage = handler.g;
                    synchronized (storage.b) {
                        storage.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        // Returns the original task so that continuations chained after this one see its result or
        // failure unchanged.
        return task;
    }
}
