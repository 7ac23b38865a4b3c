package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The sticker a selfie is taken for, passed to and back from the camera screen; the camera
 * returns it with the picture as the original selfie sticker.
 */
class SelfieStickerCheck(@JvmField val sticker: Parcelable?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sticker, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelfieStickerCheck> = object : Parcelable.Creator<SelfieStickerCheck> {
            override fun createFromParcel(source: Parcel): SelfieStickerCheck =
                SelfieStickerCheck(source.readParcelable(SelfieStickerCheck::class.java.classLoader))

            override fun newArray(size: Int): Array<SelfieStickerCheck?> = arrayOfNulls(size)
        }
    }
}
