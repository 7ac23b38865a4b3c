/*
 * Parcelable place id and description, written and read in the same order. createFromParcel uses
 * !! on both strings, so neither may be null when written.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Prediction(val placeId: String, @JvmField val description: String) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(placeId)
        out.writeString(description)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Prediction> {
            override fun createFromParcel(parcel: Parcel) = Prediction(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Prediction>(size)
        }
    }
}
