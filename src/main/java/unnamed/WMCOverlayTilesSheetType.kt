/*
 * Describes a sheet of tiles to pick from, with an optional chat theme for its colours, and makes
 * it Parcelable. The tiles are written as a typed list and read back with OverlayItem's creator,
 * in the same order as writeToParcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A sheet of [tiles] to pick from, coloured after the conversation's [chatTheme] when given. */
class WMCOverlayTilesSheetType(
    @JvmField val tiles: List<OverlayItem>,
    @JvmField val chatTheme: ChatTheme?
) : OverlaySheetRegistry.SheetType {

    override fun typeId(): Int = OverlaySheetFragment.SHEET_OTHER_TYPE

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(tiles)
        dest.writeParcelable(chatTheme, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WMCOverlayTilesSheetType> = object : Parcelable.Creator<WMCOverlayTilesSheetType> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): WMCOverlayTilesSheetType {
                val tiles = ArrayList<OverlayItem>()
                // Reading fills a new list. The theme is read second, as it was written, and stays
                // null when none was written.
                source.readTypedList(tiles, OverlayItem.CREATOR)
                return WMCOverlayTilesSheetType(tiles, source.readParcelable(ChatTheme::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<WMCOverlayTilesSheetType?> = arrayOfNulls(size)
        }
    }
}
