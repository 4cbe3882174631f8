package app.ui.animation;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;

import app.ui.BaseActivity;

import j.g_2;

import kotlin.jvm.internal.Intrinsics;

import w2.c_2;

import w2.j_2;

/**
 * Chooses between two result handlers by type: 0 drives the opt-in screen animation, any other
 * value only loads the purchase-success animation.
 */
public final class AnimationResultListener implements j_2 {

    public final int type;
    /**
     * Held as Object so one listener class can carry either activity; the switch casts it back, so
     * a mismatched type and activity throws ClassCastException.
     */
    public final Object activity;

    public AnimationResultListener(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0:
                // Case 0 sets the composition, limits repeats to one and then starts it, in that
                // order, so playback uses the new composition.
                g_2 optInActivity = (OptInActivity) this.activity;
                c_2 optInComposition = (c_2) obj;
                int i2 = OptInActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(optInActivity, "this$0");
                ((LottieAnimationView) optInActivity.findViewById(R.id.animation)).setComposition(optInComposition);
                ((LottieAnimationView) optInActivity.findViewById(R.id.animation)).setRepeatCount(1);
                ((LottieAnimationView) optInActivity.findViewById(R.id.animation)).f();
                return;
            default:
                // Every non-zero type lands here, and it only sets the composition without
                // starting playback.
                g_2 purchaseSuccessActivity = (PurchaseSuccessActivity) this.activity;
                c_2 purchaseComposition = (c_2) obj;
                int i3 = PurchaseSuccessActivity.placeholder;
                Intrinsics.checkNotNullParameter(purchaseSuccessActivity, "this$0");
                ((LottieAnimationView) purchaseSuccessActivity.findViewById(R.id.animationView)).setComposition(purchaseComposition);
                return;
        }
    }
}
