package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The content of an overlay sheet ([OverlaySheetFragment]): what it shows ([sheetType]: tiles to
 * pick from, or a fragment), its background ([backgroundRes], 0 for the theme's) and whether it
 * takes the whole screen ([fullScreen]).
 */
open class OverlaySheetRegistry(
    @JvmField val sheetType: SheetType,
    @JvmField val backgroundRes: Int,
    @JvmField val fullScreen: Boolean
) : Parcelable {

    /** What a sheet shows; [typeId] is [OverlaySheetFragment.SHEET_FRAGMENT_TYPE] or [OverlaySheetFragment.SHEET_OTHER_TYPE]. */
    interface SheetType : Parcelable {
        fun typeId(): Int
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sheetType, flags)
        dest.writeInt(backgroundRes)
        dest.writeInt(if (fullScreen) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlaySheetRegistry> = object : Parcelable.Creator<OverlaySheetRegistry> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): OverlaySheetRegistry = OverlaySheetRegistry(
                source.readParcelable(SheetType::class.java.classLoader)!!,
                source.readInt(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<OverlaySheetRegistry?> = arrayOfNulls(size)
        }
    }
}
