package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * An overlay sheet shown over a screen: the sheet content of [OverlaySheetRegistry] (drawn by
 * [OverlaySheetFragment]) told apart from the other overlays by its [id]. It is built and shown
 * through an [OverlayRequest] ([create]).
 */
class OverlayRegistry(
    override val id: String,
    sheetType: SheetType,
    backgroundRes: Int,
    fullScreen: Boolean
) : OverlaySheetRegistry(sheetType, backgroundRes, fullScreen), WmcOverlay {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        super.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverlayRegistry) return false
        return id == other.id && sheetType == other.sheetType && backgroundRes == other.backgroundRes &&
            fullScreen == other.fullScreen
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sheetType.hashCode()
        result = 31 * result + backgroundRes
        return 31 * result + fullScreen.hashCode()
    }

    override fun toString(): String = "OverlayRegistry(id=$id, sheetType=$sheetType)"

    companion object {
        /** Starts building the sheet overlay with the id [overlayId]. */
        @JvmStatic
        fun create(overlayId: String): OverlayRequest = OverlayRequest(overlayId)

        /** Same as [create]. */
        @JvmStatic
        fun newRequest(overlayId: String): OverlayRequest = create(overlayId)

        /** Same as [create]. */
        @JvmStatic
        fun getRequest(overlayId: String): OverlayRequest = create(overlayId)

        @JvmField
        val CREATOR: Parcelable.Creator<OverlayRegistry> = object : Parcelable.Creator<OverlayRegistry> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): OverlayRegistry = OverlayRegistry(
                source.readString() ?: "",
                source.readParcelable(SheetType::class.java.classLoader)!!,
                source.readInt(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<OverlayRegistry?> = arrayOfNulls(size)
        }
    }
}
