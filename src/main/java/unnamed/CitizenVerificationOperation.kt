/*
 * A Parcelable wrapper around a single id string, which is written to and read back from the
 * parcel as one string.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CitizenVerificationOperation(val id: String) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<CitizenVerificationOperation>
    {
        override fun createFromParcel(parcel: Parcel): CitizenVerificationOperation
        {
            // Reads back the one string that writeToParcel wrote; the non-null assertion throws if
            // the parcel holds null there.
            return CitizenVerificationOperation(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CitizenVerificationOperation?>
        {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
    }

    override fun toString(): String = "WmcCitizenVerificationOperation(id=$id)"
}
