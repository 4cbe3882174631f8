/*
 * Combines the fragment injector interfaces, the ViewModel factory entry and Hilt's
 * FragmentComponent into one abstract type with no members of its own.
 * AppComponent.FragmentComponent extends it, so that class must supply every abstract inject
 * method these interfaces declare, and its serviceConfig serves the factory entry.
 */
package app.di;

import app.browse.BrowseFragmentInjector;

import app.discover.DiscoverFragmentInjector;

import app.landing.LandingFragmentInjector;
import app.landing.LandingPageFragmentInjector;
import app.landing.LandingVideoFragmentInjector;

import app.browse.list2.BrowseListFragmentInjector;
import app.browse.list2.BrowseMapFragmentInjector;
import app.browse.list2.BrowseMapGoogleInjector;

import favorites.ui.FavoritesFragmentInjector;

import hilt.components.ComponentMarker;
import hilt.viewmodel.FactoryRegistry;

import onboarding.OnboardingFragmentInjector;

public abstract class FragmentBase implements
        LandingVideoFragmentInjector,
        LandingPageFragmentInjector,
        LandingFragmentInjector,
        OnboardingFragmentInjector,
        DiscoverFragmentInjector,
        BrowseFragmentInjector,
        BrowseMapFragmentInjector,
        BrowseListFragmentInjector,
        BrowseMapGoogleInjector,
        FavoritesFragmentInjector,
        FactoryRegistry.FragmentEntry,
        dagger.hilt.android.components.FragmentComponent,
        ComponentMarker {
}
