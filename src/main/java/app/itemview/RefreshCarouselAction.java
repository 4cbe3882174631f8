/*
 * Runs one of seven deferred UI actions, chosen by kind, on a target whose type depends on that
 * kind. Kinds 0 to 5 are matched explicitly, and any other value falls to the last branch, which
 * shows the WeCare popup.
 */
package app.itemview;

import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.app.tgtg.activities.wecare.WeCareActivity;

import app.browse.list2.BrowseMapGoogle;
import app.checkout2.PaymentFragment;
import app.discover3.DiscoverCarouselView;
import app.refund.AutoRefundView;
import app.refund.RefundActions;
import app.main.DelayedActionRunnable;

public final class RefreshCarouselAction implements Runnable
{

    public final Object target;
    public final int kind;

    public RefreshCarouselAction(Object target, int kind)
    {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                final ItemViewActivity itemViewActivity = (ItemViewActivity) target;

                // Looks up the embedded payment fragment by its tag and makes it cancelable;
                // nothing happens if it is not attached.
                PaymentFragment paymentFragment = (PaymentFragment) itemViewActivity.getSupportFragmentManager().findFragmentByTag("EmbeddedPaymentFragment");
                if (paymentFragment != null)
                {
                    paymentFragment.setCancelable(true);
                }
                break;
            case 1:
                // Waits 3000 ms, then fades the view out while raising it 40 px over 400 ms,
                // finishing about 3.4 s after start. It then runs DelayedActionRunnable kind 0 on
                // the same view.
                ViewPropertyAnimator viewPropertyAnimator = ((View) target).animate();
                viewPropertyAnimator.setDuration(400);
                viewPropertyAnimator.alpha(0.0f);
                viewPropertyAnimator.translationY(-40.0f);
                viewPropertyAnimator.setStartDelay(3000);
                viewPropertyAnimator.withEndAction(new DelayedActionRunnable((View) target, 0));
                viewPropertyAnimator.start();
                break;
            case 2:
                ((BrowseMapGoogle) target).onResume();
                break;
            case 3:
                PurchaseSuccessActivity purchaseActivity = (PurchaseSuccessActivity) target;

                // The transition begins before the visibility changes so that the button swap is
                // animated. INVISIBLE keeps the negative button's space in the layout, and the
                // button is also made unclickable.
                TransitionManager.beginDelayedTransition((ConstraintLayout) purchaseActivity.findViewById(R.id.root));
                ((Button) purchaseActivity.findViewById(R.id.btnNegative)).setVisibility(View.INVISIBLE);
                ((Button) purchaseActivity.findViewById(R.id.btnNegative)).setClickable(false);
                View btnPositive = (Button) purchaseActivity.findViewById(R.id.btnPositive);
                btnPositive.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Hands the carousel to its static refresh method.
                DiscoverCarouselView.refreshCarousel((DiscoverCarouselView) target);
                break;
            case 5:
                AutoRefundView refundView = (AutoRefundView) target;

                // Delegates to the refund view's presenter as a back action.
                RefundActions presenter = refundView.presenter;
                presenter.onBack();
                break;
            default:
                WeCareActivity weCareActivity = (WeCareActivity) target;

                weCareActivity.showWeCarePopup();
        }

    }
}
