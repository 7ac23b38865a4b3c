package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Key-value data carried by a dialog: the data given to its buttons, options and config, and the
 * result data handed to the [DialogResultListener] with the chosen button or option.
 *
 * Values are kept in the wrapped [Bundle] by their type (strings, numbers, booleans, parcelables,
 * serializables, lists), so they survive when the dialog fragment is saved and restored. A value
 * of any other type is kept in memory only, for the life of this instance.
 */
open class DialogBundle(bundle: Bundle) : Parcelable {

    /** The Android bundle that holds the values. */
    val bundle: Bundle = bundle

    /** Values that a [Bundle] cannot hold; they are not written to a parcel. */
    private val transientValues = HashMap<String, Any?>()

    /** Stores [value] under [key], replacing any earlier value. */
    fun put(key: String, value: Any?) {
        transientValues.remove(key)
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Short -> bundle.putShort(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is List<*> -> putListValue(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> {
                bundle.remove(key)
                transientValues[key] = value
            }
        }
    }

    /** Same as [put]. */
    fun putValue(key: String, value: Any?) = put(key, value)

    /** Puts [value] under the name of the typed [key]. */
    fun <T> put(key: BundleKey<T>, value: T?) = put(key.name, value)

    /** The value under the name of the typed [key], or null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: BundleKey<T>): T? = get(key.name) as T?

    /** Same as [put]; used for analytics payload entries. */
    fun addPayload(key: String, value: Any?) = put(key, value)

    /** Same as [put]; used for parameter objects such as call start parameters. */
    fun putParams(key: String, value: Any?) = put(key, value)

    fun putString(key: String, value: String?) = bundle.putString(key, value)

    fun putInt(key: String, value: Int) = bundle.putInt(key, value)

    fun putLong(key: String, value: Long) = bundle.putLong(key, value)

    fun putBoolean(key: String, value: Boolean) = bundle.putBoolean(key, value)

    fun putSerializable(key: String, value: Serializable?) = bundle.putSerializable(key, value)

    fun putParcelable(key: String, value: Parcelable?) = bundle.putParcelable(key, value)

    /** Stores a list; its elements are kept as parcelables, serializables or in memory. */
    fun putList(key: String, value: List<*>?) = put(key, value)

    /** Stores the elements of a collection as a list (read back with [getList]). */
    fun putCollection(key: String, value: Collection<*>?) = put(key, value?.let { ArrayList(it) })

    /** Stores a single URI (a [Serializable] or [Parcelable] URI). */
    fun putUri(key: String, value: Any?) = put(key, value)

    /** Same as [putUri]. */
    fun putURI(key: String, value: Any?) = put(key, value)

    /** Same as [putUri]. */
    fun setUri(key: String, value: Any?) = put(key, value)

    /** Stores a list of URIs. */
    fun setUriList(key: String, value: List<*>?) = put(key, value)

    /** Stores a history id under [key]; see [put]. */
    fun putHistoryId(key: String, value: Any?) = put(key, value)

    /** Stores a list of URIs under [key]; see [put]. */
    fun putUriList(key: String, value: List<*>?) = put(key, value)

    /** The value stored under [key], or null. */
    operator fun get(key: String): Any? {
        if (transientValues.containsKey(key)) {
            return transientValues[key]
        }
        @Suppress("DEPRECATION")
        return bundle.get(key)
    }

    /** Same as [get]. */
    fun getValue(key: String): Any? = get(key)

    /** Same as [get]; callers cast the value to their parcelable type. */
    fun getParcelable(key: String): Any? = get(key)

    /** Same as [get]; callers cast the value to their serializable type. */
    fun getSerializable(key: String): Any? = get(key)

    /** Same as [get]. */
    fun getObject(key: String): Any? = get(key)

    /** Same as [get]; used for parameter objects stored with [putParams]. */
    fun getParams(key: String): Any? = get(key)

    /** Same as [get]; used for a URI stored with [putUri]. */
    fun getUri(key: String): Any? = get(key)

    fun getString(key: String): String? = get(key)?.toString()

    /** The boolean under [key], or false when there is none. */
    fun getBoolean(key: String): Boolean = get(key) as? Boolean ?: false

    /** The list under [key]; empty when there is none. */
    fun getList(key: String): List<Any?> {
        return when (val value = get(key)) {
            is List<*> -> value
            is Array<*> -> value.toList()
            is Collection<*> -> value.toList()
            else -> emptyList()
        }
    }

    /** The list under [key] as an [ArrayList], or null when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun getArrayList(key: String): ArrayList<android.os.Parcelable>? {
        if (!contains(key)) {
            return null
        }
        return ArrayList(getList(key)) as ArrayList<android.os.Parcelable>
    }

    /** The URIs stored with [setUriList]; empty when there are none. */
    @Suppress("UNCHECKED_CAST")
    fun getUriList(key: String): List<com.dortatra.wcl.URI> = getList(key) as List<com.dortatra.wcl.URI>

    fun contains(key: String): Boolean = transientValues.containsKey(key) || bundle.containsKey(key)

    /** Same as [contains]. */
    fun containsKey(key: String): Boolean = contains(key)

    /** Same as [contains]. */
    fun has(key: String): Boolean = contains(key)

    /** True when no value is stored. */
    fun isEmpty(): Boolean = !isValid()

    /** True when at least one value is stored. */
    fun isValid(): Boolean = transientValues.isNotEmpty() || !bundle.isEmpty

    /** Every key that holds a value. */
    internal fun keys(): Set<String> = bundle.keySet() + transientValues.keys

    /** Copies every value of [other] into this bundle, replacing values under the same keys. */
    internal fun putAll(other: DialogBundle) {
        bundle.putAll(other.bundle)
        for (key in other.bundle.keySet()) {
            transientValues.remove(key)
        }
        transientValues.putAll(other.transientValues)
    }

    private fun putListValue(key: String, value: List<*>) {
        when {
            value.all { it is Parcelable } -> {
                @Suppress("UNCHECKED_CAST")
                bundle.putParcelableArrayList(key, ArrayList(value as List<Parcelable>))
            }
            value.all { it == null || it is Serializable } -> bundle.putSerializable(key, ArrayList(value))
            else -> {
                bundle.remove(key)
                transientValues[key] = ArrayList(value)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogBundle) return false
        if (keys() != other.keys()) return false
        return keys().all { get(it) == other.get(it) }
    }

    override fun hashCode(): Int = keys().hashCode()

    override fun toString(): String = "DialogBundle(${keys().associateWith { get(it) }})"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogBundle> = object : Parcelable.Creator<DialogBundle> {
            override fun createFromParcel(source: Parcel): DialogBundle =
                DialogBundle(source.readBundle(DialogBundle::class.java.classLoader) ?: Bundle())

            override fun newArray(size: Int): Array<DialogBundle?> = arrayOfNulls(size)
        }
    }
}
