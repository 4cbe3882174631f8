/*
 * Writes messages to Android's Log under one fixed tag and also serves as a value supplier and an
 * object factory. Every log method asks isLoggable first. Info and higher priorities always pass
 * that check, while verbose and debug depend on the system's per-tag setting. The companion holds
 * shared instances plus a hex parser and table that convert between characters and values.
 */
package app.logging

import android.util.Log
import app.factory.ObjectFactory
import app.flags.FlagSource
import app.measurement.ConfigKey
import app.measurement.ConfigKeys
import app.measurement.ValueSupplier

class CrashlyticsLogger : ValueSupplier, ObjectFactory {
    constructor()
    constructor(tag: Any?)

    override fun getValue(): Any {
        val flag: ConfigKey<Long> = ConfigKeys.longKey
        return FlagSource.INSTANCE.supplier.get().value()
    }

    /**
     * Builds a new empty insertion-ordered map on every call, so callers never share one.
     */
    override fun get(): Any {
        return LinkedHashMap<Any, Any>()
    }

    companion object {
        /**
         * Subtracts the character code of each range's start and adds 10 for letters: 'c' gives 99
         * - 97 + 10 = 12, and '7' gives 55 - 48 = 7. Any other character throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun parseHexDigit(c: Char): Int {
            return when (c) {
                in '0'..'9' -> c.code - 48
                in 'a'..'f' -> c.code - 97 + 10
                in 'A'..'F' -> c.code - 65 + 10
                else -> throw IllegalArgumentException("Unexpected hex digit: $c")
            }
        }

        /**
         * Index equals digit value, so HEX_DIGITS[12] is 'c', and parseHexDigit reverses the
         * lookup for lowercase digits.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        )

        @JvmField
        val INSTANCE = CrashlyticsLogger()

        @JvmField
        val tagLogger = CrashlyticsLogger("FirebaseCrashlytics")

        @JvmField
        val defaultLogger: ValueSupplier = CrashlyticsLogger()
    }
    fun logError(message: String?) {
        if (isLoggable(6)) {
            Log.e("FirebaseCrashlytics", message, null)
        }
    }

    fun logVerbose(message: String?) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

    fun logDebug(message: String?) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    fun logWarning(message: String?) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, null)
        }
    }

    fun logWarningWithCause(message: String?, exception: Throwable?) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, exception)
        }
    }

    /**
     * Priorities 4 and above short-circuit to true, so warnings (5) and errors (6) are always
     * written. Verbose (2) and debug (3) are written only when Log.isLoggable enables the tag.
     */
    fun isLoggable(priority: Int): Boolean {
        return 4 <= priority || Log.isLoggable("FirebaseCrashlytics", priority)
    }
}
