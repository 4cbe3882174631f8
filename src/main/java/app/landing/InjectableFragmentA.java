/*
 * Hilt base for LandingPageFragment on the androidx Fragment. It creates one
 * FragmentComponentManager on first use, wraps the context and layout inflater so both reach the
 * fragment's component, and routes view models through Hilt's factory. Either onAttach overload
 * ensures the wrapper and then calls inject, and the injected flag limits injection to one run per
 * instance.
 */
package app.landing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class InjectableFragmentA extends Fragment implements
        GeneratedComponentManager {

    /**
     * Wraps the first base context seen and is never cleared here, so later attaches check against
     * it.
     */
    public ContextWrapper contextWrapper;

    /**
     * Volatile, so the unlocked null check in generatedComponent never sees a partly built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Set just before injecting and never reset by this class.
     */
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Before attach and after detach there is no base context to wrap
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one so injected view models can be created.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((FragmentInjectorComponent) generatedComponent()).injectFragment((LandingPageFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context bound to this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(cloneInContext, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        boolean hasAttributeActivity = false;
        if (wrapper != null) {
            Context attributedActivity = FragmentComponentManager.findActivity(wrapper);
            hasAttributeActivity = attributedActivity == activity;
        }
        // With an existing wrapper, the attaching activity must be the one found through it, or
        // this check fails.
        Preconditions.checkState(wrapper == null || hasAttributeActivity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
