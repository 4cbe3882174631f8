/*
 * Lottie result callback shared by two screens, where type picks the behaviour. Type 0 loads the
 * composition into an OptInActivity's animation view, sets it to repeat once and starts it. Any
 * other value only loads the composition into a PurchaseSuccessActivity's view and does not start
 * playback.
 */
package app.ui.animation;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;

import app.ui.BaseActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.LottieListener;

public final class AnimationResultListener implements LottieListener<LottieComposition> {

    public final int type;
    public final Object activity;

    /**
     * The activity is stored as a plain Object and cast in onResult, so type 0 needs an
     * OptInActivity and any other type needs a PurchaseSuccessActivity, or the cast throws
     * ClassCastException.
     */
    public AnimationResultListener(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        switch (this.type) {
            case 0:
                AppCompatActivity optInActivity = (OptInActivity) this.activity;
                LottieComposition optInComposition = (LottieComposition) obj;
                // A repeat count of 1 makes Lottie play the animation twice in total before it
                // stops.
                Intrinsics.checkNotNullParameter(optInActivity, "this$0");
                ((LottieAnimationView) optInActivity.findViewById(R.id.animation)).setComposition(optInComposition);
                ((LottieAnimationView) optInActivity.findViewById(R.id.animation)).setRepeatCount(1);
                ((LottieAnimationView) optInActivity.findViewById(R.id.animation)).playAnimation();
                return;
            default:
                AppCompatActivity purchaseSuccessActivity = (PurchaseSuccessActivity) this.activity;
                LottieComposition purchaseComposition = (LottieComposition) obj;
                int i3 = PurchaseSuccessActivity.placeholder;
                Intrinsics.checkNotNullParameter(purchaseSuccessActivity, "this$0");
                ((LottieAnimationView) purchaseSuccessActivity.findViewById(R.id.animationView)).setComposition(purchaseComposition);
                return;
        }
    }
}
