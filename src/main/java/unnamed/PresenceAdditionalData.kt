/*
 * Holds named profile fields in insertion order plus a note, and carries them through a Parcel as
 * a count, then key and value pairs, then the note. put removes a field when given a null or empty
 * value, so the map holds only non-empty values and isEmpty can rely on that.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's own profile details kept besides the published presence: the other information
 * fields (e.g. job, company, birthday, web page) by name, and the note.
 */
class PresenceAdditionalData() : Parcelable {

    /** The other information fields, by field name. */
    @JvmField
    val fields: MutableMap<String, String> = LinkedHashMap()

    @JvmField
    var note: String? = null

    fun get(name: String): String? = fields[name]

    fun put(name: String, value: String?) {
        // Example: put("job", "") after put("job", "pilot") removes the field instead of storing
        // an empty value.
        if (value.isNullOrEmpty()) fields.remove(name) else fields[name] = value
    }

    fun isEmpty(): Boolean = fields.isEmpty() && note.isNullOrEmpty()

    private constructor(parcel: Parcel) : this() {
        // Reads in the order writeToParcel writes; a null value is read back as an empty string.
        val count = parcel.readInt()
        repeat(count) {
            val key = parcel.readString() ?: return@repeat
            fields[key] = parcel.readString() ?: ""
        }
        note = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(fields.size)
        for ((key, value) in fields) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeString(note)
    }

    override fun describeContents(): Int = 0

    /**
     * Fields are compared as maps, so insertion order does not affect equality, and hashCode
     * combines the same two parts.
     */
    override fun equals(other: Any?): Boolean = other is PresenceAdditionalData && other.fields == fields && other.note == note

    override fun hashCode(): Int = 31 * fields.hashCode() + (note?.hashCode() ?: 0)

    override fun toString(): String = "PresenceAdditionalData(fields=$fields, note=$note)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresenceAdditionalData> = object : Parcelable.Creator<PresenceAdditionalData> {
            override fun createFromParcel(source: Parcel): PresenceAdditionalData = PresenceAdditionalData(source)
            override fun newArray(size: Int): Array<PresenceAdditionalData?> = arrayOfNulls(size)
        }
    }
}
