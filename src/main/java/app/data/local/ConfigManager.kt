/*
 * Shares one mutable Config through a single instance made by the private constructor; both times
 * stay null until assigned.
 */
package app.data.local

/** Configuration the server hands the app; the purchase rating window is given as "HH:mm" times. */
class ConfigManager private constructor() {
    class Config(var purchaseRatingStart: String? = null, var purhaseRatingEnd: String? = null)

    var config = Config()

    companion object {
        @JvmStatic
        val instance = ConfigManager()
    }
}
