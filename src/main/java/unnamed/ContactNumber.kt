package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A phone number of a contact as a [ContactPoint]: [number] as shown and dialled, [rawNumber] as
 * stored in the address book, its type (a `ContactsContract.CommonDataKinds.Phone.TYPE_*` value,
 * -1 for none) and its label.
 */
class ContactNumber(
    @JvmField val number: String,
    @JvmField val rawNumber: String,
    override val type: Int,
    override val metadata: ValueMetadata
) : ContactPoint {

    override fun getValue(): String = number

    /** The number, under the name the invite dialogs show it by. */
    val address: String
        get() = number

    /** The number with only its digits (and a leading +), as the contacts are searched by. */
    val normalizedNumber: String
        get() = android.telephony.PhoneNumberUtils.normalizeNumber(number)

    override val rawValue: String
        get() = rawNumber

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactNumber) return false
        return number == other.number && rawNumber == other.rawNumber && type == other.type &&
            metadata == other.metadata
    }

    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + rawNumber.hashCode()
        result = 31 * result + type
        return 31 * result + metadata.hashCode()
    }

    override fun toString(): String = "ContactNumber(number=$number, rawNumber=$rawNumber, type=$type, label=${metadata.text})"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(number)
        dest.writeString(rawNumber)
        dest.writeInt(type)
        dest.writeParcelable(metadata, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactNumber> = object : Parcelable.Creator<ContactNumber> {
            override fun createFromParcel(source: Parcel): ContactNumber = ContactNumber(
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readInt(),
                source.readParcelable(ValueMetadata::class.java.classLoader) ?: ValueMetadata("")
            )

            override fun newArray(size: Int): Array<ContactNumber?> = arrayOfNulls(size)
        }
    }
}
