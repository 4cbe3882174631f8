package app.tracking

import android.app.Application
import android.content.Context
import app.data.local.AppSettings2

/**
 * Sends analytics events and user properties to the analytics services, only after the user has
 * allowed technically necessary tracking on the consent screen.
 */
object AnalyticsTracker {
    /** An analytics service that receives the events. */
    interface Sink {
        fun logEvent(context: Context, name: String, properties: Map<String, Any?>)

        fun setUserId(context: Context, userId: String?)

        fun setUserProperty(context: Context, name: String, value: String?)
    }

    lateinit var context: Context
    val sinks = mutableListOf<Sink>()

    val Analytics: AnalyticsTracker get() = this

    private fun allowed(): Context? =
        if (::context.isInitialized && AppSettings2.getTrackingSettings().isTechnicallyNecessaryAllowed) context else null

    /** Starts tracking once consent is given; called again it only refreshes the context. */
    fun initAmplitude(application: Application) {
        context = application
    }

    fun dispatchEvent(event: AnalyticsEvent, properties: Map<String, Any?>) {
        val ctx = allowed() ?: return
        sinks.forEach { it.logEvent(ctx, event.name, properties) }
    }

    fun trackEvent(event: AnalyticsEvent) = dispatchEvent(event, emptyMap())

    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any?>) = dispatchEvent(event, properties)

    fun trackEventWithProperty(event: AnalyticsEvent, name: String, value: Any?) = dispatchEvent(event, mapOf(name to value))

    fun logEvent(event: AnalyticsEvent, properties: Map<String, Any?>) = dispatchEvent(event, properties)

    fun logEventParam(event: AnalyticsEvent, name: String, value: Any?) = trackEventWithProperty(event, name, value)

    fun track(event: AnalyticsEvent, name: String, value: Any?) = trackEventWithProperty(event, name, value)

    fun trackAction(event: AnalyticsEvent) = trackEvent(event)

    fun setUserProperty(name: String, value: String?) {
        val ctx = allowed() ?: return
        sinks.forEach { it.setUserProperty(ctx, name, value) }
    }

    fun setUserCountry(countryIso: String?) = setUserProperty("Country", countryIso)

    fun setPushOptIn(optIn: Boolean) = setUserProperty("Push_Opt_In", optIn.toString())

    fun setEmailOptIn(optIn: Boolean) = setUserProperty("Email_Opt_In", optIn.toString())

    fun trackDistanceChosen(distanceKm: Int) = setUserProperty("Distance_Chosen", distanceKm.toString())

    fun setDiscoverState(state: Any?) = setUserProperty("Discover_State", state?.toString())
}
