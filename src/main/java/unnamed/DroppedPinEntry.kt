package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/** The pin the user dropped on the map: its [label], the [address] it was resolved to and its place. */
class DroppedPinEntry(
    val label: UiText,
    val address: String?,
    val latLng: LatLng?,
    override val type: Int
) : MapMarkerInfo(null, address, latLng, label), Parcelable {

    /** The options of the pin's marker: its label, its address and its place; the user may drag it. */
    fun toMarkerData(context: Context): MapMarkerOptions =
        MapMarkerOptions(getDisplayText(context), latLng ?: LatLng(0.0, 0.0), address, null, true)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(label, flags)
        out.writeString(address)
        out.writeParcelable(latLng, flags)
        out.writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DroppedPinEntry> {
            override fun createFromParcel(parcel: Parcel) = DroppedPinEntry(
                parcel.readParcelable<UiText>(DroppedPinEntry::class.java.classLoader)!!, parcel.readString(),
                parcel.readParcelable<LatLng>(DroppedPinEntry::class.java.classLoader), parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<DroppedPinEntry>(size)
        }
    }
}
