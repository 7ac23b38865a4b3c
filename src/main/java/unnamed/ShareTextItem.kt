/*
 * Carries one nullable text as a parcelable, so writeToParcel and CREATOR must agree on that
 * single string field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A text to share (parcelable, as the share screen's intent carries it). */
class ShareTextItem(@JvmField val text: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the text, which createFromParcel reads back with readString; a null text
        // comes back as null.
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareTextItem> = object : Parcelable.Creator<ShareTextItem> {
            override fun createFromParcel(parcel: Parcel): ShareTextItem = ShareTextItem(parcel.readString())

            override fun newArray(size: Int): Array<ShareTextItem?> = arrayOfNulls(size)
        }
    }
}
