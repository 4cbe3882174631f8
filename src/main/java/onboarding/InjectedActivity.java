/*
 * Base activity that hands dependency injection to Hilt. It registers a listener that injects once
 * a context is available, builds the component manager on first use, and sends default view model
 * creation through Hilt's factory.
 */
package onboarding;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseActivity;

public abstract class InjectedActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile, so a thread that sees a non-null manager outside the lock also sees it fully
     * built.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * The context listener sets this flag, so injection runs at most once per instance.
     */
    public boolean injected = false;

    public InjectedActivity() {
        this.addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Lazily creates the component manager with double-checked locking
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }
}
