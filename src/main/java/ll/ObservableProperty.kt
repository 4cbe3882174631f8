/*
 * Stores a value and, on each set, replaces it and then passes the old and new values to
 * afterChange, so subclasses react after the write.
 */
package ll

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    var value = initialValue
    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        value = newValue
        afterChange(property, oldValue, newValue)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value
    abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)

}
