/*
 * Component contract SkipClickListener casts to when injecting a LandingFragment.
 */
package app.landing;

public interface DetailFragmentInjectorComponent {
    void injectDetailFragment(LandingFragment fragment);
}
