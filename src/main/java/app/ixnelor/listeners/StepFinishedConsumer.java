/*
 * Ends a step transition: accept ignores its value, clears the activity's animating flag and then
 * records the step given at construction as the current step. Both the activity and the step are
 * fixed for each instance.
 */
package app.ixnelor.listeners;

import com.app.tgtg.activities.ixnelor.IxneLorActivity;

import io.reactivex.functions.Consumer;

/**
 * Marks the step animation as finished and stores the reached step.
 */
public final class StepFinishedConsumer implements Consumer {
	public final IxneLorActivity activity;
	public final int step;

	@Override
	public final void accept(Object value) {
		IxneLorActivity activity = this.activity;
		int step = this.step;
		activity.setAnimating(false);
		activity.setCurrentStep(step);
	}

	public StepFinishedConsumer(IxneLorActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}
}
