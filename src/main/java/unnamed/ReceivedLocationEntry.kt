package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/** The location received in a chat and shown on the location screen (mode 3). */
class ReceivedLocationEntry(val name: String?, val address: String?, val latLng: LatLng) :
    MapMarkerInfo(name, address, latLng, null), Parcelable {

    override val type: Int
        get() = 3

    /** The id of the entry (see [LocationConstants.entryId]). */
    val entryId: String
        get() = LocationConstants.entryId(3, latLng)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeParcelable(latLng, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceivedLocationEntry> = object : Parcelable.Creator<ReceivedLocationEntry> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): ReceivedLocationEntry = ReceivedLocationEntry(
                source.readString(), source.readString(),
                source.readParcelable<LatLng>(ReceivedLocationEntry::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<ReceivedLocationEntry?> = arrayOfNulls(size)
        }
    }
}
