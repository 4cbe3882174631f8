package app.ixnelor.listeners;

import com.app.tgtg.activities.ixnelor.IxneLorActivity;

/**
 * Shared stateless callback for places that need a q0.a but must do nothing on completion.
 */
public final class NoOpAnimationListener implements q0.a {
    public static final NoOpAnimationListener INSTANCE = new NoOpAnimationListener();

    @Override
    public final void accept(Object obj) {
        final int defaultStep = IxneLorActivity.DEFAULT_STEP;
    }
}
