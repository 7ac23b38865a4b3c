package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * A tile of an overlay sheet: its [action] (the result sent when it is picked, which also says
 * what the tile shows, for instance "com.ixvano.android.msg.CAMERA") and the data sent with it.
 */
class OverlayItem(@JvmField val action: String, @JvmField val bundle: DialogBundle) : Parcelable {

    /** Same as [action]. */
    val type: String
        get() = action

    /** Same as [bundle]. */
    val extras: DialogBundle
        get() = bundle

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeParcelable(bundle, flags)
    }

    override fun toString(): String = "OverlayItem(action=$action)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlayItem> = object : Parcelable.Creator<OverlayItem> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): OverlayItem = OverlayItem(
                source.readString() ?: "",
                source.readParcelable(DialogBundle::class.java.classLoader) ?: DialogBundle(Bundle())
            )

            override fun newArray(size: Int): Array<OverlayItem?> = arrayOfNulls(size)
        }
    }
}
