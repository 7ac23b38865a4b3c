/*
 * Carries one place found by a search across process or screen boundaries as a Parcelable.
 * writeToParcel and CREATOR must stay in step, writing and reading title, address and then latLng
 * in that order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/** A place found by a search of the location screen: its [title], [address] and where it is. */
class SearchPrediction(val title: String, val address: String?, val latLng: LatLng) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(address)
        dest.writeParcelable(latLng, flags)
    }

    override fun equals(other: Any?): Boolean =
        other is SearchPrediction && title == other.title && address == other.address && latLng == other.latLng

    /**
     * The address is left out of the hash. This still agrees with equals, because equal
     * predictions always share their title and latLng.
     */
    override fun hashCode(): Int = 31 * title.hashCode() + latLng.hashCode()

    override fun toString(): String = "SearchPrediction(title=$title, latLng=$latLng)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchPrediction> = object : Parcelable.Creator<SearchPrediction> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): SearchPrediction = SearchPrediction(
                source.readString() ?: "", source.readString(),
                source.readParcelable<LatLng>(SearchPrediction::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<SearchPrediction?> = arrayOfNulls(size)
        }
    }
}
