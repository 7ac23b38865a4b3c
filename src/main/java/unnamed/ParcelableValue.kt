/*
 * Wraps a single string as a Parcelable contact point whose raw value and getValue both return
 * that string, with a fixed type of -1 and metadata taken from defaultValue. Equality and hash
 * code depend on the string alone, and parceling writes and reads back only that string.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ParcelableValue(private val value: String) : Parcelable, ContactPoint {

    val defaultValue = "".toUiText()
    override val rawValue: String = value

    override val type = -1

    override val metadata: ValueMetadata
        get() = defaultValue

    override fun getValue(): String = value

    /** No special content, such as file descriptors: only the string is written to the parcel. */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return other is ParcelableValue && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableValue> {
        override fun createFromParcel(parcel: Parcel): ParcelableValue {
            // The !! holds because writeToParcel always writes a non-null string, so a parcel
            // produced by this class never yields null here.
            return ParcelableValue(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ParcelableValue?> {
            return arrayOfNulls(size)
        }
    }
}
