/*
 * Dispatches on actionId to one of five actions and can be used as both an androidx Consumer and
 * an RxJava Consumer. The stored target and the accepted value are cast to the types each action
 * needs. Actions 0, 1 and 2 and the default branch treat the value as an Animator and never read
 * it further; they act on a BrowseMapGoogle, an OrderActivity, a WelroVikView2 and an ImageView.
 * Action 3 takes an Item and opens a confirmation popup on a HiddenStoresActivity.
 */
package app.browse.list2;

import android.view.View;
import android.animation.Animator;
import android.widget.ImageView;
import android.widget.TextView;

import app.rating.ConfirmPopupBuilder;
import app.welrovik.WelroVikPresenter;
import app.welrovik.WelroVikView2;
import app.ui.hiddenstores.ClearAndDeleteAction;
import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.model.remote.item.response.Item;
import kotlin.jvm.internal.Intrinsics;

public final class RevealCallback implements androidx.core.util.Consumer, io.reactivex.functions.Consumer {
    public final int actionId;
    /**
     * The real type must match actionId, or the cast in accept throws ClassCastException.
     */
    public final Object target;

    public RevealCallback(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void accept(Object i) {
        switch (this.actionId) {
            case 0: {
                BrowseMapGoogle mapFragment = (BrowseMapGoogle) this.target;
                Animator animator = (Animator) i;
                int placeholder = BrowseMapGoogle.placeholder;
                Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                mapFragment.cancelMarkerAnimation();
                break;
            }
            case 1: {
                OrderActivity orderActivity = (OrderActivity) this.target;
                Animator animator = (Animator) i;
                int initialState = OrderActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(orderActivity, "this$0");
                orderActivity.setTooltipVisible(true);
                break;
            }
            case 2: {
                WelroVikView2 momentView = (WelroVikView2) this.target;
                Animator animator = (Animator) i;
                Intrinsics.checkNotNullParameter(momentView, "this$0");
                ((TextView) momentView.findViewById(R.id.sharingText)).setAlpha(0.0F);
                momentView.findViewById(R.id.sharingText).setVisibility(View.VISIBLE);
                ((TextView) momentView.findViewById(R.id.sharingText)).animate().alpha(1.0F).setDuration(300L);
                WelroVikPresenter presenter = momentView.presenter;
                // If the presenter is still null here, UninitializedPropertyAccessException is
                // thrown after the fade has already begun.
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                } else {
                    presenter.showShareButtons();
                    break;
                }
            }
            case 3: {
                HiddenStoresActivity hiddenStoresActivity = (HiddenStoresActivity) this.target;
                Item item = (Item) i;
                Intrinsics.checkNotNullParameter(hiddenStoresActivity, "this$0");
                // A null item throws here, before any popup is built.
                Intrinsics.checkNotNullExpressionValue(item, "it");
                ConfirmPopupBuilder builder = new ConfirmPopupBuilder(hiddenStoresActivity);
                builder.setTitle(R.string.hidden_stores_remove_popup);
                builder.setPositiveText(R.string.hidden_stores_remove_popup_yes);
                builder.setPositiveBackground(R.drawable.button_primary_warning_bg_states);
                // The positive action is built from this activity and the chosen item; no negative
                // action is set here, only a label.
                builder.setPositiveAction(new ClearAndDeleteAction(hiddenStoresActivity, item));
                builder.setNegativeText(R.string.hidden_stores_remove_popup_no);
                builder.show();
                break;
            }
            default: {
                ImageView starView = (ImageView) this.target;
                Animator animator = (Animator) i;
                Intrinsics.checkNotNullParameter(starView, "$view");
                // Every actionId other than 0 to 3 lands here and swaps the star to its selected
                // drawable.
                starView.setImageResource(R.drawable.star_selected);
            }
        }

    }
}
