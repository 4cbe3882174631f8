package app.ixnelor.listeners;


/**
 * Shared stateless callback for places that need a androidx.core.util.Consumer but must do nothing on completion.
 */
public final class NoOpAnimationListener implements androidx.core.util.Consumer {
    public static final NoOpAnimationListener INSTANCE = new NoOpAnimationListener();

    @Override
    public final void accept(Object obj) {
    }
}
