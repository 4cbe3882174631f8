/*
 * Every read delegates to RemoteConfig, so the variants are empty strings from its defaults and
 * feature checks follow its true-only parsing.
 */
package app.gateway

/**
 * Reads of the remote configuration made by the repositories.
 */
object RemoteConfigValues {
    val remoteConfig: RemoteConfig get() = RemoteConfig

    fun primaryVariant(): String = RemoteConfig.getString("IxneLor_Primary_Variant")

    fun secondaryVariant(): String = RemoteConfig.getString("IxneLor_Secondary_Variant")

    fun isFeatureEnabled(key: String): Boolean = RemoteConfig.isFeatureEnabled(key)
}
