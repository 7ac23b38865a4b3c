/*
 * Describes an overlay sheet by its type id, title, tiles and optional chat theme. It is flattened
 * into a Parcel and rebuilt through the CREATOR companion, so writeToParcel and createFromParcel
 * must keep the same field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep

/**
 * Overlay sheet type with a title, its tiles and an optional chat theme.
 */
@Keep
data class OverlayTilesSheetType(
    val type: Int,
    val title: CharSequence,
    val tiles: List<OverlayItem>,
    val chatTheme: ChatTheme?
) : OverlaySheetType(type), Parcelable {

    override fun sheetType(): Int = type

    override fun describeContents() = 0

    override fun toString(): String =
        "WMCOverlayTilesSheetType(type=$type, title=$title, tiles=$tiles, chatTheme=$chatTheme)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        TextUtils.writeToParcel(title, parcel, flags)
        // Tiles are written as a count followed by each tile, so the reader knows how many
        // OverlayItem records to read. An empty list writes only the 0.
        parcel.writeInt(tiles.size)
        tiles.forEach { it.writeToParcel(parcel, flags) }
        // A flag of 0 or 1 comes before the theme, so the reader can tell a null theme from a
        // present one before parsing it.
        if (chatTheme == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            chatTheme.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<OverlayTilesSheetType> {
        override fun createFromParcel(parcel: Parcel) = OverlayTilesSheetType(
            parcel.readInt(),
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
            parcel.readInt().let { count ->
                ArrayList<OverlayItem>(count).apply {
                    // The count read back sizes the list and bounds the loop, so exactly the
                    // written tiles are consumed before the theme flag.
                    for (i in 0 until count) {
                        add(OverlayItem.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            if (parcel.readInt() == 0) null else ChatTheme.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<OverlayTilesSheetType?>(size)
    }
}
