package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI

/**
 * A place kept or received in a chat: its id (-1 when it is not stored), name, address,
 * position, and who sent it (null for the user's own places).
 */
class PlaceRecord(
    val id: Long,
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val from: URI?,
) : Parcelable {

    /** The text searched for this place when its coordinates are not valid: its address. */
    val query: String?
        get() = address


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(address)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeSerializable(from)
    }

    override fun toString(): String =
        "PlaceRecord(id=$id, name=$name, address=$address, latitude=$latitude, longitude=$longitude, from=$from)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceRecord> = object : Parcelable.Creator<PlaceRecord> {
            override fun createFromParcel(source: Parcel): PlaceRecord = PlaceRecord(
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readDouble(),
                source.readSerializable() as URI?,
            )

            override fun newArray(size: Int): Array<PlaceRecord?> = arrayOfNulls(size)
        }
    }
}
