/*
 * Runs one small UI action on a posted target, chosen by kind: hiding a view, showing a favourites
 * message, collapsing a rating card, reporting a share failure to the presenter, resetting a
 * view's scale, detaching a presenter, or fading out a message bar. Each instance holds one kind
 * and one target and does nothing beyond the matching branch.
 */
package app.main;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.UpsellStoresActivity;
import com.app.tgtg.customview.MessageBarView;

import app.location.picker.PickerActionRunnable;
import app.contactus.ContactUsPresenterContract;
import app.contactus.ContactUsView2;
import app.discover3.WelroVikView;
import app.order.reminder.ShareColorAnimatorListener;
import app.order.reminder.StarTransitionHelper;
import app.welrovik.WelroVikPresenterImpl;
import app.util.DimensionUtils;

/**
 * One Runnable for several unrelated posted actions. The kind picks the branch, and the target
 * must be the exact type that branch casts to, or run throws ClassCastException. Any kind other
 * than 0 through 6 does nothing.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Fixed at construction; the constructor takes the target first and the kind second, the
     * reverse of the field order.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((View) this.target).setVisibility(View.GONE);
                break;
            // Looks the message bar up in the activity's current layout and skips the message if
            // that layout has none.
            case 1: {
                UpsellStoresActivity activity = (UpsellStoresActivity) this.target;
                MessageBarView messageBar = (MessageBarView) activity.findViewById(R.id.message_bar);
                if (messageBar != null) {
                    messageBar.showMessage(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small);
                }
                break;
            }
            // The footer fades out at once over 350 ms, while the card's height animates only
            // after a 500 ms delay. The target height is the title's height plus the name's height
            // plus 114 dp in pixels. With a 40 px title and a 30 px name it is dpToPx(114) + 70.
            // Each animated value goes to ShareColorAnimatorListener with this helper and kind 0.
            case 2: {
                StarTransitionHelper helper = (StarTransitionHelper) this.target;
                ((RelativeLayout) helper.findViewById(R.id.wouldBuyAgainLayout)).animate().alpha(0.0f)
                        .setDuration(350L);
                // Heights are read at run time, so the views must already be laid out or these
                // reads return 0.
                int cardHeight = ((CardView) helper.findViewById(R.id.cardView)).getHeight();
                int nameHeight = ((TextView) helper.findViewById(R.id.cardName)).getHeight();
                int textHeight = ((TextView) helper.findViewById(R.id.title)).getHeight() + nameHeight;
                // Shrink the card down to its text plus a fixed margin.
                ValueAnimator animator = ValueAnimator.ofInt(cardHeight, DimensionUtils.dpToPx(114) + textHeight);
                animator.addUpdateListener(new ShareColorAnimatorListener(helper, 0));
                animator.setStartDelay(500L);
                animator.setDuration(500L);
                animator.start();
                break;
            }
            case 3:
                ((WelroVikPresenterImpl) this.target).onShareFailed();
                break;
            // Puts both scale axes back to 1 at once, with no animation.
            case 4: {
                WelroVikView momentView = (WelroVikView) this.target;
                momentView.setScaleX(1.0f);
                momentView.setScaleY(1.0f);
                break;
            }
            case 5: {
                ContactUsView2 contactUsView = (ContactUsView2) this.target;
                ContactUsPresenterContract presenter = contactUsView.getPresenter();
                presenter.onViewDetached();
                break;
            }
            // Holds the bar for 3000 ms, then fades it out and moves it up 20 px over 200 ms. When
            // that ends, it runs PickerActionRunnable with the bar and kind 5.
            case 6: {
                MessageBarView messageBar = (MessageBarView) this.target;
                ViewPropertyAnimator animator = messageBar.animate();
                animator.setDuration(200L);
                animator.alpha(0.0f);
                animator.translationY(-20.0f);
                animator.setStartDelay(3000L);
                animator.withEndAction(new PickerActionRunnable(messageBar, 5));
                animator.start();
                break;
            }
            default:
                break;
        }
    }
}
