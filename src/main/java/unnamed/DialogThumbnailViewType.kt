/*
 * Holds a dialog view type's id, title and optional bitmap. As a Parcelable, it can be flattened
 * into a Parcel and rebuilt by the CREATOR companion.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep

/**
 * Dialog view type with a title and an optional image.
 */
@Keep
data class DialogThumbnailViewType(
    override val type: Int,
    val title: CharSequence,
    val image: Bitmap?
) : DialogViewType(type), Parcelable {
    override fun viewType(): Int = type

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String =
        "WMCDialogThumbnailViewType(type=$type, title=$title, image=$image)"

    /**
     * The write order here is int, then char sequence, then parcelable, and it must match the read
     * order in createFromParcel. A null image goes through writeParcelable and is read back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        TextUtils.writeToParcel(title, parcel, flags)
        parcel.writeParcelable(image, flags)
    }

    companion object CREATOR : Parcelable.Creator<DialogThumbnailViewType> {
        override fun createFromParcel(parcel: Parcel) = DialogThumbnailViewType(
            parcel.readInt(),
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
            parcel.readParcelable(DialogThumbnailViewType::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<DialogThumbnailViewType?>(size)
    }
}
