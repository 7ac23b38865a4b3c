/*
 * Parcelable dialog view type that stores only its int type.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DialogTimeViewType(
    override val type: Int
) : DialogViewType(type), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "WMCDialogTimeViewType(type=$type)"

    companion object CREATOR : Parcelable.Creator<DialogTimeViewType> {
        /**
         * Rebuilds the instance from the one int that writeToParcel wrote; describeContents
         * returns 0 since no file descriptors are written.
         */
        override fun createFromParcel(parcel: Parcel): DialogTimeViewType = DialogTimeViewType(parcel.readInt())

        override fun newArray(size: Int): Array<DialogTimeViewType?> = arrayOfNulls(size)
    }
}
