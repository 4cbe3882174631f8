/*
 * Every read goes through the defaults map. getString gives the stored text, or an empty string
 * for an unknown key. getBoolean is true only for "true" in any letter case, so "TRUE" reads true,
 * while an unknown key or "false" reads false.
 */
package app.gateway

/**
 * The app's remote configuration: feature flags, experiment lists and the landing variant, read by
 * key. The values are the app's defaults below.
 */
object RemoteConfig {
    private val defaults = mapOf(
        "Landing_Variant" to "A",
        "Show_Careers_Card" to "",
        "Discover_Experiments" to "",
        "Upsell_On_Order_View" to "B",
        "IxneLor_Primary_Variant" to "",
        "IxneLor_Secondary_Variant" to "",
        "Should_Show_Trivia" to "false",
        "Ab_Test_Enabled" to "false",
        // The payment components' key for the provider's test environment; no request reaches the provider here.
        "Adyen_Client_Key" to "test_STANDINCLIENTKEY0000000000000000"
    )

    /** Called once when a fetch completes; a screen that missed it reads [fetchCompleted]. */
    var fetchListener: (() -> Unit)? = null
    /**
     * Nothing here resets it, so once any fetch has run it stays true.
     */
    var fetchCompleted = false

    /** No config server is reachable, so a fetch completes at once with the values held. */
    fun fetch() {
        val listener = fetchListener
        // Set before the listener runs, so a listener that checks fetchCompleted sees true.
        fetchCompleted = true
        listener?.invoke()
    }

    fun getString(key: String): String = defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).equals("true", ignoreCase = true)

    fun isFeatureEnabled(key: String): Boolean = getBoolean(key)

    fun isAbTestEnabled(): Boolean = getBoolean("Ab_Test_Enabled")

    fun getLandingVariant(): String = getString("Landing_Variant")
}
