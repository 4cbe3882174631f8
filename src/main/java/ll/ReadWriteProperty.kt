/*
 * Read and write contract that ObservableProperty implements for a property value.
 */
package ll

import kotlin.reflect.KProperty

interface ReadWriteProperty<T, V> {
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
    fun getValue(thisRef: T, property: KProperty<*>): V
}
