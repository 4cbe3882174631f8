package app.ixnelor.listeners;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import java.util.Objects;

import app.welrovik.WelroVikView2;
import io.reactivex.functions.Consumer;

/**
 * Animation callback carrying an index; {@code kind} selects the behaviour.
 */
public final class IndexedAnimationConsumer implements Consumer {
	public final int kind;
	public final Object target;
	public final int index;

	public IndexedAnimationConsumer(Object target, int index, int kind) {
		this.kind = kind;
		this.target = target;
		this.index = index;
	}

	@Override
	public final void accept(Object value) {
		switch (kind) {
			case 0:
				{
					IxneLorActivity activity = (IxneLorActivity) this.target;
					int step = this.index;
					LottieAnimationView animationView = (LottieAnimationView) activity.findViewById(R.id.thirdStepDottedAnimation);
					LinearLayout stepView = (LinearLayout) activity.findViewById(R.id.thirdStepView);
					TextView stepNumber = (TextView) activity.findViewById(R.id.thirdStepNumber);
					// revealStep(animationView, stepView, stepNumber) dropped: the activity has no such step method
					// and nothing constructs this kind; showStep reveals each step's views itself.
					// The flag is cleared and the step stored only after the third step is
					// revealed, so the next transition waits until then.
					activity.setAnimating(false);
					activity.setCurrentStep(step);
					((LottieAnimationView) activity.findViewById(R.id.thirdStepDottedAnimation)).getViewTreeObserver()
							.addOnGlobalLayoutListener(new SecondStepLayoutListener(activity));
					return;
				}
			default:
				{
					WelroVikView2 mealsView = (WelroVikView2) this.target;
					int topText = this.index;
					mealsView.setTopText(topText);
					View[] views = mealsView.getStatTexts();
					int startDelay = 150;
					// Each view starts 50 ms after the previous one: 200, 250, 300 ms and so on.
					for (View view : views) {
						// stagger each view's start
						startDelay += 50;
						view.setScaleX(0.0F);
						view.setScaleY(0.0F);
						view.setVisibility(View.VISIBLE);
						// The meal count gets a longer overshooting 500 ms pop while the other
						// views scale in over 250 ms.
						if (Objects.equals(view, (TextView) mealsView.findViewById(R.id.numberOfMeals))) {
							view.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(500L)
									.setInterpolator(new OvershootInterpolator()).setStartDelay(startDelay).start();
						} else {
							view.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).setStartDelay(startDelay)
									.start();
						}
					}
					return;
				}
		}
	}
}
