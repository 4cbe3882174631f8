/*
 * Adds index-operator and short helpers over SharedPreferences. Every write finishes with apply,
 * which updates the in-memory values at once and writes to disk in the background.
 */
package app.data.local

import android.content.SharedPreferences

operator fun SharedPreferences.get(key: String, defaultValue: String?): String? = getString(key, defaultValue)

operator fun SharedPreferences.set(key: String, value: Any?) {
    val editor = edit()
    // A null value removes the key. A type without a matching put, such as the Double 2.5, is
    // stored as its toString text "2.5".
    when (value) {
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}

fun SharedPreferences.putBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

fun SharedPreferences.putLong(key: String, value: Long) = edit().putLong(key, value).apply()

/**
 * Another name for putLong, with the same behaviour.
 */
fun SharedPreferences.saveLong(key: String, value: Long) = putLong(key, value)
