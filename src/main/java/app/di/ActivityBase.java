/*
 * Combines all the activity injector interfaces, the ViewModel factory entry and the Hilt
 * fragment-builder entry point into one abstract type with no members of its own.
 * AppComponent.ActivityComponent extends it, so that class must supply every abstract inject
 * method and builder these interfaces declare.
 */
package app.di;

import app.itemview.ItemViewActivityInjector;

import app.access.SignUpOptionsActivityInjector;

import app.landing.LandingActivityInjectorComponent;

import onboarding.OnboardingActivityInjector;

import app.main.MainActivityInjector;

import app.recommendation.RecommendationActivityInjector;

import app.ui.bullet.TrackingConsentActivityInjector;
import app.ui.bullet.TrackingConsentDetailActivityInjector;

import app.ui.SplashInjector;

import hilt.components.ComponentMarker;
import hilt.viewmodel.FactoryRegistry;

public abstract class ActivityBase implements
    SplashInjector,
    SignUpOptionsActivityInjector,
    LandingActivityInjectorComponent,
    OnboardingActivityInjector,
    ItemViewActivityInjector,
    MainActivityInjector,
    RecommendationActivityInjector,
    TrackingConsentActivityInjector,
    TrackingConsentDetailActivityInjector,
    FactoryRegistry.ActivityEntry,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.android.components.ActivityComponent,
    ComponentMarker {
}
