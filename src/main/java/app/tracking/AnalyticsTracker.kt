/*
 * Every public call goes through send, which resolves the context and consent each time. Calls
 * made before setup or consent are therefore dropped, not queued. Events whose names start with
 * BRAZE_ go only to Braze, and all others only to Firebase. User identity and opt-ins are written
 * to Braze's current user, and user properties to Firebase.
 */
package app.tracking

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.data.local.AppSettings2
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.outgoing.BrazeProperties
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends analytics events to Firebase Analytics, and the BRAZE_ events, the user and the opt-ins to
 * Braze, only after the user has allowed technically necessary tracking on the consent screen.
 */
object AnalyticsTracker {
    /**
     * Set by initAmplitude, or filled in by allowed() from AppSettings2 on first use.
     */
    lateinit var context: Context

    val Analytics: AnalyticsTracker get() = this

    private fun allowed(): Context? {
        // Falls back to the app-wide context when initAmplitude has not run. If that is also null,
        // every call is dropped.
        if (!::context.isInitialized) AppSettings2.applicationContext?.let { context = it }
        // Consent is read on every call, so revoking it stops sending at once, with no restart
        // needed.
        return if (::context.isInitialized && AppSettings2.getTrackingSettings().isTechnicallyNecessaryAllowed) context else null
    }

    /** An unavailable analytics service must not stop the screen that reports to it. */
    private fun send(block: (Context) -> Unit) {
        val ctx = allowed() ?: return
        try {
            block(ctx)
        } catch (e: Exception) {
            // Only Exceptions are caught; an Error still reaches the caller.
            Log.w("AnalyticsTracker", "Analytics call failed", e)
        }
    }

    /** Starts tracking once consent is given; called again it only refreshes the context. */
    fun initAmplitude(application: Application) {
        // Only stores the context; consent is still checked on every call in allowed().
        context = application
    }

    fun dispatchEvent(event: AnalyticsEvent, properties: Map<String, Any?>) =
        send { ctx ->
            if (event.name.startsWith("BRAZE_")) {
                // The prefix is removed before sending, so "BRAZE_X" is logged as "X". Null values
                // are dropped from the properties.
                Braze.getInstance(ctx).logCustomEvent(event.name.removePrefix("BRAZE_"), BrazeProperties(properties.filterValues { it != null }))
            } else {
                val bundle = Bundle()
                // Bundles need typed values. Int widens to Long and Float to Double, nulls are
                // skipped, and anything else is sent as text, e.g. true as "true".
                properties.forEach { (key, value) ->
                    when (value) {
                        null -> {}
                        is Int -> bundle.putLong(key, value.toLong())
                        is Long -> bundle.putLong(key, value)
                        is Double -> bundle.putDouble(key, value)
                        is Float -> bundle.putDouble(key, value.toDouble())
                        else -> bundle.putString(key, value.toString())
                    }
                }
                FirebaseAnalytics.getInstance(ctx).logEvent(event.name, bundle)
            }
        }

    /**
     * These overloads and aliases all end in dispatchEvent. An empty map sends the event without
     * parameters.
     */
    fun trackEvent(event: AnalyticsEvent) = dispatchEvent(event, emptyMap())

    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any?>) = dispatchEvent(event, properties)

    /**
     * A null value is skipped by dispatchEvent, so the event then goes out with no parameters.
     */
    fun trackEventWithProperty(event: AnalyticsEvent, name: String, value: Any?) = dispatchEvent(event, mapOf(name to value))

    fun logEvent(event: AnalyticsEvent, properties: Map<String, Any?>) = dispatchEvent(event, properties)

    fun logEventParam(event: AnalyticsEvent, name: String, value: Any?) = trackEventWithProperty(event, name, value)

    fun track(event: AnalyticsEvent, name: String, value: Any?) = trackEventWithProperty(event, name, value)

    fun trackAction(event: AnalyticsEvent) = trackEvent(event)

    private fun setUserProperty(name: String, value: String?) =
        send { FirebaseAnalytics.getInstance(it).setUserProperty(name, value) }

    /**
     * Only the user id is sent, and only to Firebase.
     */
    fun setUser(user: UserData) = send { FirebaseAnalytics.getInstance(it).setUserId(user.userId) }

    fun setBrazeUser(user: UserData, userSettings: UserSettings) =
        send { ctx ->
            val braze = Braze.getInstance(ctx)
            // Without a user id, email and country are written to whichever user Braze currently
            // holds.
            user.userId?.let { braze.changeUser(it) }
            // When Braze has no current user, no fields are set.
            braze.currentUser?.apply {
                setEmail(user.email)
                setCountry(user.countryIso)
            }
        }

    fun setUserCountry(countryIso: String?) {
        // Two separate sends, each checking consent: Firebase gets the "Country" property and
        // Braze gets the user's country.
        setUserProperty("Country", countryIso)
        send { Braze.getInstance(it).currentUser?.setCountry(countryIso) }
    }

    private fun subscription(optIn: Boolean) =
        if (optIn) NotificationSubscriptionType.OPTED_IN else NotificationSubscriptionType.UNSUBSCRIBED

    fun setPushOptIn(optIn: Boolean) =
        send { Braze.getInstance(it).currentUser?.setPushNotificationSubscriptionType(subscription(optIn)) }

    fun setEmailOptIn(optIn: Boolean) =
        send { Braze.getInstance(it).currentUser?.setEmailNotificationSubscriptionType(subscription(optIn)) }

    /**
     * Sent as text, e.g. 5 becomes "5".
     */
    fun trackDistanceChosen(distanceKm: Int) = setUserProperty("Distance_Chosen", distanceKm.toString())

    /**
     * A null state passes through as null; other states are sent as their toString text.
     */
    fun setDiscoverState(state: Any?) = setUserProperty("Discover_State", state?.toString())
}
