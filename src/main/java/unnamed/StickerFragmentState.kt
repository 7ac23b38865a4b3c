package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes

/**
 * What the sticker preview overlay shows: the [sticker], the send button's icon ([iconResId], 0 for
 * no send button), whether it is [selected] and [sendEnabled], and the [theme] its colours come
 * from (null: the screen's theme).
 */
class StickerFragmentState(
    @JvmField val sticker: Sticker,
    @JvmField val iconResId: Int,
    @JvmField val selected: Boolean,
    @JvmField val sendEnabled: Boolean,
    @JvmField val theme: Theme?,
) : Parcelable {

    /** A preview without send button. */
    constructor(sticker: Sticker) : this(sticker, 0, false, false, null)

    /** A style whose attributes give the colours of the overlay. */
    class Theme(@StyleRes @JvmField val styleResId: Int) : Parcelable {

        /** The colour list of [attr] in this style, or null when it has none. */
        fun getColorStateList(context: Context, attr: Int): ColorStateList? {
            val array = ContextThemeWrapper(context, styleResId).obtainStyledAttributes(intArrayOf(attr))
            try {
                return array.getColorStateList(0)
            } finally {
                array.recycle()
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(styleResId)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Theme> {
            override fun createFromParcel(source: Parcel): Theme = Theme(source.readInt())
            override fun newArray(size: Int): Array<Theme?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sticker, flags)
        dest.writeInt(iconResId)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (sendEnabled) 1 else 0)
        dest.writeParcelable(theme, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StickerFragmentState> {
        override fun createFromParcel(source: Parcel): StickerFragmentState = StickerFragmentState(
            source.readParcelable<Sticker>(Sticker::class.java.classLoader)!!,
            source.readInt(),
            source.readInt() == 1,
            source.readInt() == 1,
            source.readParcelable(Theme::class.java.classLoader),
        )

        override fun newArray(size: Int): Array<StickerFragmentState?> = arrayOfNulls(size)
    }
}

/** A sticker preview overlay of [sticker] (without send button). */
fun StickerPreviewDialog(sticker: Sticker): StickerPreviewDialog {
    val dialog = StickerPreviewDialog()
    dialog.arguments = android.os.Bundle(1).apply {
        putParcelable(ActionOwnerHost.KEY_OVERLAY, StickerFragmentState(sticker))
    }
    return dialog
}
