/*
 * Property delegate over a PreferenceStore. Reads go straight to readValue, and a write is skipped
 * when the stored value already equals the new one.
 */
package unnamed

import kotlin.reflect.KProperty

abstract class PreferenceProperty<T : Any>(
    val key: String,
    val defaultValue: T,
    val preferences: PreferenceStore
) {
    operator fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): T {
        return readValue()
    }

    operator fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: T
    ) {
        if (readValue() == value) {
            return
        }
        writeValue(value)
    }

    abstract fun readValue(): T

    abstract fun writeValue(value: T)
}
