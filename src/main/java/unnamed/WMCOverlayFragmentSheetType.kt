/*
 * Describes a sheet that hosts a fragment, named by a type string and carrying a DialogBundle. It
 * is Parcelable so that it can be passed in a Bundle. writeToParcel and createFromParcel must keep
 * the same field order: the string first, then the bundle.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * A sheet that shows a fragment: [fragmentType] names it (see the constants of
 * [OverlaySheetFragment]) and [dialogBundle] holds what it shows.
 */
class WMCOverlayFragmentSheetType(
    @JvmField val fragmentType: String,
    @JvmField val dialogBundle: DialogBundle
) : OverlaySheetRegistry.SheetType {

    override fun typeId(): Int = OverlaySheetFragment.SHEET_FRAGMENT_TYPE

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fragmentType)
        dest.writeParcelable(dialogBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WMCOverlayFragmentSheetType> = object : Parcelable.Creator<WMCOverlayFragmentSheetType> {
            // Fields are read in the order they were written. A missing string becomes empty, and
            // a missing bundle becomes an empty DialogBundle, so a sheet is still built.
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): WMCOverlayFragmentSheetType = WMCOverlayFragmentSheetType(
                source.readString() ?: "",
                source.readParcelable(DialogBundle::class.java.classLoader) ?: DialogBundle(Bundle())
            )

            override fun newArray(size: Int): Array<WMCOverlayFragmentSheetType?> = arrayOfNulls(size)
        }
    }
}
