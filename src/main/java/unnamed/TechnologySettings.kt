package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * How a chat sends through its [Technology]: the sending [mode] (4: the chat's message is to be
 * selected rather than sent, as the send button of the location screen shows it).
 */
class TechnologySettings(@JvmField val mode: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
    }

    override fun toString(): String = "TechnologySettings(mode=$mode)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TechnologySettings> = object : Parcelable.Creator<TechnologySettings> {
            override fun createFromParcel(source: Parcel): TechnologySettings = TechnologySettings(source.readInt())
            override fun newArray(size: Int): Array<TechnologySettings?> = arrayOfNulls(size)
        }
    }
}
