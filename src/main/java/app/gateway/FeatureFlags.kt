/*
 * Thin reads over RemoteConfig. variant is a function alias of onboardingVariant, and FTUX login
 * is on only when its key reads "true".
 */
package app.gateway

/** Flags read from the remote configuration. */
object FeatureFlags {
    /** The onboarding follows the landing experiment; under "C" the carousel comes after sign-up. */
    val onboardingVariant: String get() = RemoteConfig.getLandingVariant()

    fun variant(): String = onboardingVariant

    fun isFTUXLoginEnabled(): Boolean = RemoteConfig.isFeatureEnabled("FTUX_Login_Enabled")
}
