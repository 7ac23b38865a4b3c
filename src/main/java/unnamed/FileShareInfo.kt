package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A file to share or forward: its path, name and type (parcelable, as the share screen's intent
 * carries it).
 */
class FileShareInfo(@JvmField val filePath: String?, @JvmField val fileName: String?, @JvmField val thumbnailPath: String?, @JvmField val mimeType: String?) : Parcelable {

    constructor(filePath: String?, mimeType: String?) : this(filePath, null, null, mimeType)

    /** The same as [filePath]. */
    val source: String?
        get() = filePath

    /** The same as [mimeType]. */
    val contentType: String?
        get() = mimeType

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeString(fileName)
        dest.writeString(thumbnailPath)
        dest.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileShareInfo> = object : Parcelable.Creator<FileShareInfo> {
            override fun createFromParcel(parcel: Parcel): FileShareInfo =
                FileShareInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<FileShareInfo?> = arrayOfNulls(size)
        }
    }
}
