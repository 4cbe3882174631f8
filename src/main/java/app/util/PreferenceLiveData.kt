/*
 * Mirrors one SharedPreferences entry as LiveData. While observed, it reads the current value in
 * onActive and then follows changes through a listener that is registered only between onActive
 * and onInactive. Subclasses supply read, which picks the typed getter.
 */
package app.util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * Holds the value stored under [key] and follows its changes while observed.
 */
abstract class PreferenceLiveData<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : LiveData<T>() {

    /**
     * Kept as a field because SharedPreferences does not hold a strong reference to its listeners;
     * a listener made inline could be collected and stop firing. Changes to other keys are
     * ignored.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = read(prefs, key, defaultValue)
    }

    abstract fun read(prefs: SharedPreferences, key: String, defaultValue: T): T

    override fun onActive() {
        super.onActive()
        // Read before registering, so an observer coming back gets the stored value even if it
        // changed while nobody observed. value is set directly, which LiveData allows only on the
        // main thread.
        value = read(prefs, key, defaultValue)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        // Unregisters before the superclass call, so no change is delivered once observers are
        // gone.
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}

class StringPreferenceLiveData(prefs: SharedPreferences, key: String, defaultValue: String) :
    PreferenceLiveData<String>(prefs, key, defaultValue) {
    /**
     * Falls back to the default if the stored string reads as null.
     */
    override fun read(prefs: SharedPreferences, key: String, defaultValue: String): String =
        prefs.getString(key, defaultValue) ?: defaultValue
}

class LongPreferenceLiveData(prefs: SharedPreferences, key: String, defaultValue: Long) :
    PreferenceLiveData<Long>(prefs, key, defaultValue) {
    override fun read(prefs: SharedPreferences, key: String, defaultValue: Long): Long =
        prefs.getLong(key, defaultValue)
}
