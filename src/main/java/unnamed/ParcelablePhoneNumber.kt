package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

/**
 * Proxy object, used for comparing phone numbers. Normalization is done during construction and
 * numbers are compared using that normalized value.
 */
@KeepClass
class ParcelablePhoneNumber(val actualPhoneNumber: PhoneNumber) : PhoneNumber(actualPhoneNumber.mNumber, actualPhoneNumber.mLocation, actualPhoneNumber.mTypeLabel, actualPhoneNumber.mType) {

    /**
     * Computed once at construction, so equality and hashing use the normalized value rather than
     * the raw number.
     */
    val normalizedNumber: String? = ContactAddressResolver.normalize(actualPhoneNumber.mNumber)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParcelablePhoneNumber) {
            // Against a plain phone number the comparison falls back to the parent's equality.
            return super.equals(other)
        }

        // If only one side normalizes, the null never equals a non-null string, so the numbers
        // differ.
        if (normalizedNumber == null && other.normalizedNumber == null) {
            // Without normalized numbers on either side, the raw numbers are compared instead.
            return ContactUtils.numbersEqual(mNumber, other.mNumber)
        }
        return normalizedNumber == other.normalizedNumber
    }

    /**
     * Equal raw numbers that failed to normalize still share hash zero, so the hash contract
     * holds.
     */
    override fun hashCode(): Int = Objects.hashCode(normalizedNumber)

    /**
     * Only the wrapped number is written; normalization is redone when the parcel is read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(actualPhoneNumber, flags)
    }

    class ParcelCreator : Parcelable.Creator<ParcelablePhoneNumber> {
        override fun createFromParcel(parcel: Parcel): ParcelablePhoneNumber =
            ParcelablePhoneNumber(parcel.readParcelable<PhoneNumber>(ParcelablePhoneNumber::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<ParcelablePhoneNumber?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelablePhoneNumber> = ParcelCreator()
    }
}
