package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI

/**
 * What the location screen ([LocationFragment]) shows, passed to it under "ARG_KEY_PARAMS":
 * the [mode] (0 the user's current location, 1 the favourite locations, 2 pick a location to
 * send, 3 a received location, 4 the participants of a group on the map), [flags] (4: the camera
 * does not follow the current location), the received place whose address is searched when its
 * coordinates are not valid ([receivedAddress]), the chat's theme, how the location is sent (the
 * send button [useSendFab], or the toolbar action with [sendIcon], hidden by [hideSendAction]),
 * the account and the group chat ([groupUri]) it is for.
 */
class LocationParams(
    @JvmField val mode: Int,
    @JvmField val flags: Int,
    @JvmField val receivedAddress: PlaceRecord?,
    @JvmField var chatTheme: ChatTheme,
    @JvmField val useSendFab: Boolean,
    @JvmField val hideSendAction: Boolean,
    @JvmField val sendIcon: Int,
    @JvmField val accountId: String?,
    @JvmField val groupUri: URI?
) : Parcelable {

    /** Whether the screen is in one of [modes]. */
    fun isMode(vararg modes: Int): Boolean = modes.contains(mode)

    /** Whether [flag] is set in [flags]. */
    fun hasFlag(flag: Int): Boolean = flags and flag == flag

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
        dest.writeInt(this.flags)
        dest.writeParcelable(receivedAddress, flags)
        dest.writeParcelable(chatTheme, flags)
        dest.writeInt(if (useSendFab) 1 else 0)
        dest.writeInt(if (hideSendAction) 1 else 0)
        dest.writeInt(sendIcon)
        dest.writeString(accountId)
        dest.writeSerializable(groupUri)
    }

    override fun toString(): String = "LocationParams(mode=$mode, flags=$flags, useSendFab=$useSendFab)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationParams> = object : Parcelable.Creator<LocationParams> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): LocationParams {
                val loader = LocationParams::class.java.classLoader
                return LocationParams(
                    source.readInt(),
                    source.readInt(),
                    source.readParcelable(loader),
                    source.readParcelable<ChatTheme>(loader)!!,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt(),
                    source.readString(),
                    source.readSerializable() as URI?
                )
            }

            override fun newArray(size: Int): Array<LocationParams?> = arrayOfNulls(size)
        }
    }
}
