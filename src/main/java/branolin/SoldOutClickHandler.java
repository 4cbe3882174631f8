/*
 * One click listener serves four unrelated behaviours, chosen by mode. Each branch casts target
 * and payload to different types, so the caller must pass the pair that matches the mode, or
 * onClick throws ClassCastException. Mode 0 hands a sold-out item to the view's favourite
 * callback. Modes 1 and 2 restyle a TextView as a green, white-text, non-clickable button and post
 * a would-buy-again answer. Any other mode routes a contact-us item to the view's presenter.
 */
package branolin;

import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;
import com.app.tgtg.model.remote.item.response.Item;

import app.contactus.ContactUsView2;
import app.contactus.ContactUsPresenterContract;
import androidx.core.content.ContextCompat;
import app.feedback.reasons.ContactReason;
import app.feedback.reasons.ContactTopic;
import kotlin.jvm.functions.Function1;
import jh.ServiceReasonView;
import kotlin.jvm.internal.Intrinsics;
import app.discover3.DiscoverFragment;
import kotlin.Unit;
import app.order.reminder.StarTransitionHelper;

public final class SoldOutClickHandler implements View.OnClickListener {

    /**
     * The object acted on: a SoldOutStateModuleView, a TextView or a ServiceReasonView, depending
     * on mode.
     */
    public final Object target;
    /**
     * The collaborator or data for the branch: an Item, a StarTransitionHelper, a DiscoverFragment
     * or a ContactUsView2.
     */
    public final Object payload;
    public final int mode;

    public SoldOutClickHandler(Object targetObj, Object payload, int mode) {
        this.mode = mode;
        this.target = targetObj;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SoldOutStateModuleView target = (SoldOutStateModuleView) this.target;
                Item item = (Item) this.payload;
                int initialValue = SoldOutStateModuleView.initialValue;
                Intrinsics.checkNotNullParameter(target, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                Function1<Item, Unit> onFavoriteClick = target.getOnFavoriteClick();
                // The favourite callback is optional; when it is unset, the click does nothing.
                if (onFavoriteClick != null) {
                    onFavoriteClick.invoke(item);
                }
                break;
            }
            case 1: {
                TextView target = (TextView) this.target;
                StarTransitionHelper helper = (StarTransitionHelper) this.payload;
                int initialValue = StarTransitionHelper.DEFAULT_RATING;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                target.setBackground(target.getContext().getDrawable(R.drawable.round_corners_button_green));
                target.setTextColor(ContextCompat.getColor(target.getContext(), android.R.color.white));
                // After the first click the button stops responding, so the helper is called at
                // most once per button unless something makes it clickable again.
                target.setClickable(false);
                helper.showWouldBuyAgain();
                // This branch posts true, while the DiscoverFragment branch below posts false.
                helper.postWouldBuyAgain(true);
                break;
            }
            case 2: {
                TextView target = (TextView) this.target;
                DiscoverFragment fragment = (DiscoverFragment) this.payload;
                int initialValue = DiscoverFragment.defaultRating;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                target.setBackground(target.getContext().getDrawable(R.drawable.round_corners_button_green));
                target.setTextColor(ContextCompat.getColor(target.getContext(), android.R.color.white));
                target.setClickable(false);
                fragment.animateWouldBuyAgain();
                fragment.postWouldBuyAgain(false);
                break;
            }
            // Covers every mode other than 0, 1 and 2, including negative values.
            default: {
                ServiceReasonView item = (ServiceReasonView) this.target;
                ContactUsView2 contactUsView = (ContactUsView2) this.payload;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(contactUsView, "this$0");
                // Items that are neither ContactTopic nor ContactReason fall through with no
                // effect.
                if (item instanceof ContactTopic) {
                    ContactUsPresenterContract presenter = contactUsView.getPresenter();
                    // A null presenter means it was never assigned, and the click fails with
                    // UninitializedPropertyAccessException instead of a plain
                    // NullPointerException.
                    if (presenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    presenter.onReasonSelected((ContactTopic) item);
                } else if (item instanceof ContactReason) {
                    ContactUsPresenterContract presenter2 = contactUsView.getPresenter();
                    if (presenter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    presenter2.onTopicSelected((ContactReason) item);
                }
                break;
            }
        }
    }
}
