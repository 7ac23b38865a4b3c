package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What the location screen shows, passed to it under "DISPLAY_EXTRA": the [mode] (2 picks a
 * location to send, 3 shows a received place), the [receivedPlace] shown and whether it was
 * received ([isReceived]), the [chatTheme] of the conversation and the toolbar's action icon
 * ([iconRes], 0 for none).
 */
class DisplayExtra(
    @JvmField val mode: Int,
    @JvmField val receivedPlace: PlaceRecord?,
    @JvmField val isReceived: Boolean,
    @JvmField val chatTheme: ChatTheme?,
    @JvmField val iconRes: Int
) : Parcelable {

    /** Builds a [DisplayExtra]. */
    class Builder {
        var mode: Int = 0
        var receivedPlace: PlaceRecord? = null
        var isReceived: Boolean = false
        var chatTheme: ChatTheme? = null
        var iconRes: Int = 0

        fun build(): DisplayExtra = DisplayExtra(mode, receivedPlace, isReceived, chatTheme, iconRes)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
        dest.writeParcelable(receivedPlace, flags)
        dest.writeInt(if (isReceived) 1 else 0)
        dest.writeParcelable(chatTheme, flags)
        dest.writeInt(iconRes)
    }

    override fun toString(): String =
        "DisplayExtra(mode=$mode, receivedPlace=$receivedPlace, isReceived=$isReceived, iconRes=$iconRes)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayExtra> = object : Parcelable.Creator<DisplayExtra> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): DisplayExtra {
                val loader = DisplayExtra::class.java.classLoader
                return DisplayExtra(
                    source.readInt(),
                    source.readParcelable(loader),
                    source.readInt() != 0,
                    source.readParcelable(loader),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<DisplayExtra?> = arrayOfNulls(size)
        }
    }
}
