package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * A sticker picked in the store (e.g. a selfie sticker for the profile photo): its id and its
 * image [file].
 */
open class BaseSticker(@JvmField val id: String, @JvmField val file: File) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(file.path)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseSticker> = object : Parcelable.Creator<BaseSticker> {
            override fun createFromParcel(source: Parcel): BaseSticker =
                BaseSticker(source.readString() ?: "", File(source.readString() ?: ""))

            override fun newArray(size: Int): Array<BaseSticker?> = arrayOfNulls(size)
        }
    }
}
