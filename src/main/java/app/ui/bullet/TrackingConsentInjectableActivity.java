/*
 * Base activity that lets the dependency graph fill TrackingConsentActivity's fields. The
 * constructor registers a context-available listener. On the listener's first call it builds the
 * component through generatedComponent and injects; the injected flag prevents a second injection
 * if the listener fires again. Subclasses must be TrackingConsentActivity, or the cast throws
 * ClassCastException.
 */
package app.ui.bullet;

import androidx.lifecycle.ViewModelProvider;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;

import app.ui.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the tracking consent screen: injects it from the graph once a context is available and
 * hands its view models out through the graph's factory.
 */
public abstract class TrackingConsentInjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public TrackingConsentInjectableActivity() {
        addOnContextAvailableListener(context -> {
            if (!injected) {
                injected = true;
                ((TrackingConsentActivityInjector) generatedComponent())
                        .injectTrackingConsentActivity((TrackingConsentActivity) this);
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models come from the graph's factory, which wraps the activity's own default
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets a ready manager be read without the
        // lock, and the second check inside the lock stops two racing threads from building two
        // managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
