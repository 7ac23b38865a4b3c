package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A phone number of a contact: the number as written, where it is from ([mLocation], for example
 * the country), the label of a custom type ([mTypeLabel]) and its type (a
 * `ContactsContract.CommonDataKinds.Phone.TYPE_*` value).
 */
@KeepClass
open class PhoneNumber(
    @JvmField val mNumber: String?,
    @JvmField val mLocation: String?,
    @JvmField val mTypeLabel: String?,
    @JvmField val mType: Int
) : Parcelable {

    /** The number as shown and dialled (same as [mNumber]); empty when it has none. */
    val number: String
        get() = mNumber ?: ""

    /** A number of the given [type], with the label of a custom type (or null). */
    constructor(number: String?, type: Int, typeLabel: String?) : this(number, null, typeLabel, type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        other as PhoneNumber
        return mNumber == other.mNumber && mLocation == other.mLocation &&
            mTypeLabel == other.mTypeLabel && mType == other.mType
    }

    override fun hashCode(): Int {
        var result = mNumber?.hashCode() ?: 0
        result = 31 * result + (mLocation?.hashCode() ?: 0)
        result = 31 * result + (mTypeLabel?.hashCode() ?: 0)
        return 31 * result + mType
    }

    override fun toString(): String = "PhoneNumber(number=$mNumber, location=$mLocation, typeLabel=$mTypeLabel, type=$mType)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mNumber)
        out.writeString(mLocation)
        out.writeString(mTypeLabel)
        out.writeInt(mType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = object : Parcelable.Creator<PhoneNumber> {
            override fun createFromParcel(parcel: Parcel): PhoneNumber =
                PhoneNumber(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt())

            override fun newArray(size: Int): Array<PhoneNumber?> = arrayOfNulls(size)
        }
    }
}
