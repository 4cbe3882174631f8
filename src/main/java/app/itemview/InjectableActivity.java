/*
 * Base activity that wires Hilt injection. Its constructor registers a listener that injects once
 * the context is available, and that injection draws on a component created lazily here. The
 * default ViewModel factory is wrapped with Hilt's activity factory.
 */
package app.itemview;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager {

    public final Object lock = new Object();
    public volatile ActivityComponentManager componentManager;
    /**
     * Set by InjectOnContextListener so that a second injection is skipped.
     */
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new InjectOnContextListener(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // ---- Hilt related ----

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field creates exactly one
        // ActivityComponentManager, even when called from several threads.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
