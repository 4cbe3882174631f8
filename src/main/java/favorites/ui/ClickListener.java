package favorites.ui;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;

import app.session.NullChecks;
import app.welrovik.WelroVikView2;
import app.ui.actions.ClickHandler;
import app.util.AnimatorCallbacks;

/**
 * One result callback serves three target types. The id picks the cast for target, so id and
 * target must be passed as a matching pair. Any id other than 0 or 1 is treated as a
 * WelroVikView2.
 */
public final class ClickListener implements LottieListener<LottieComposition> {

    public final int id;

    public final Object target;

    public ClickListener(Object obj, int id) {
        this.id = id;
        this.target = obj;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        switch (this.id) {
            // Loads the composition and resets the view to frame 0 with repeat count 0, so it
            // plays once from the start when played.
            case 0:
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.target;
                LottieComposition composition = obj;
                NullChecks.requireNonNullParam(lottieAnimationView, "$it");
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.setProgress(0.0f);
                return;
            case 1:
                // The composition is set before playAnimation() is called on the same view, looked up again by
                // R.id.animation.
                NewPhoneExplanationActivity newPhoneExplanationActivity = (NewPhoneExplanationActivity) this.target;
                LottieComposition composition2 = obj;
                int placeholder = NewPhoneExplanationActivity.placeholder;
                NullChecks.requireNonNullParam(newPhoneExplanationActivity, "this$0");
                ((LottieAnimationView) newPhoneExplanationActivity.findViewById(R.id.animation)).setComposition(composition2);
                ((LottieAnimationView) newPhoneExplanationActivity.findViewById(R.id.animation)).playAnimation();
                return;
            default:
                WelroVikView2 welroVikView = (WelroVikView2) this.target;
                LottieComposition composition3 = obj;
                NullChecks.requireNonNullParam(welroVikView, "this$0");
                ((LottieAnimationView) welroVikView.findViewById(R.id.lottieView)).setComposition(composition3);
                ((LottieAnimationView) welroVikView.findViewById(R.id.lottieView)).playAnimation();
                // After the composition is set, an end callback is attached that hands this view
                // to a ClickHandler with id 7. The other AnimatorCallbacks slots stay empty.
                LottieAnimationView lottieView = (LottieAnimationView) welroVikView.findViewById(R.id.lottieView);
                AnimatorCallbacks callbacks = new AnimatorCallbacks();
                callbacks.onEnd = new ClickHandler(welroVikView, 7);
                lottieView.addAnimatorListener(callbacks);
                return;
        }
    }
}
