/*
 * eventTracker is lateinit, so reading it before injection throws
 * UninitializedPropertyAccessException.
 */
package app.landing

import app.tracking.AnalyticsTracker
import javax.inject.Inject

/** A page of the landing screen; the graph hands it the event tracker. */
class LandingPageFragment : InjectableFragmentA() {
    @Inject lateinit var eventTracker: AnalyticsTracker
}
