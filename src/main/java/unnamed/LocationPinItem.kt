/*
 * Holds a map marker entry with an icon text, an optional title, a position, an optional URI and a
 * type code, and can be passed between Android components as a Parcelable; the position reported
 * to the marker base class is always the constructor location.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.URI

@Keep
class LocationPinItem(
    private val uiText: UiText,
    private val title2: String?,
    private val location: LatLng,
    private val uri: URI?,
    override val type: Int
) : MapMarkerInfo(null, title2, location, uiText), Parcelable {
    override val position: LatLng?
        get() = location

    override fun describeContents(): Int {
        return 0
    }

    fun getIcon(): UiText {
        return uiText
    }

    /**
     * Fields are written in the exact order createFromParcel reads them back, so reordering either
     * side corrupts restored items; the URI travels as a Serializable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uiText, flags)
        out.writeString(title2)
        out.writeParcelable(location, flags)
        out.writeSerializable(uri)
        out.writeInt(type)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationPinItem> = LocationPinItemCreator()
    }

    class LocationPinItemCreator : Parcelable.Creator<LocationPinItem> {
        override fun createFromParcel(parcel: Parcel): LocationPinItem {
            // The !! on the icon and location make restoring throw if either was written as null.
            return LocationPinItem(parcel.readParcelable<UiText>(LocationPinItem::class.java.classLoader)!!, parcel.readString(),
                parcel.readParcelable<LatLng>(LocationPinItem::class.java.classLoader)!!, parcel.readSerializable() as URI?,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<LocationPinItem?> {
            return arrayOfNulls<LocationPinItem>(size)
        }
    }
}
