/*
 * Holds an overlay's id, title, message, actions and cancel flag as a value that can pass through
 * a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that
 * same order to rebuild the overlay.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** An overlay with a title, a message and actions, shown by a [SimpleOverlayFragment]. */
open class SimpleOverlay(
    override val id: String,
    @JvmField val title: String?,
    @JvmField val message: String?,
    @JvmField val actions: List<WMCOverlayFlowAction>,
    @JvmField val isCancelable: Boolean
) : WmcOverlay {

    /**
     * Two overlays are equal only if their runtime classes match, so a subclass instance never
     * equals a plain SimpleOverlay, even with the same fields.
     */
    override fun equals(other: Any?): Boolean =
        other is SimpleOverlay && other.javaClass == javaClass && id == other.id && title == other.title &&
            message == other.message && actions == other.actions && isCancelable == other.isCancelable

    /**
     * isCancelable is left out of the hash, which still agrees with equals, because equal overlays
     * share every field hashed here.
     */
    override fun hashCode(): Int = ((id.hashCode() * 31 + (title?.hashCode() ?: 0)) * 31 + (message?.hashCode() ?: 0)) * 31 + actions.hashCode()

    override fun toString(): String = "SimpleOverlay(id=$id, title=$title, actions=${actions.size})"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(message)
        // The count is written just before the actions, so the reader knows how many entries
        // follow; createFromParcel must read in exactly this order.
        dest.writeInt(if (isCancelable) 1 else 0)
        dest.writeInt(actions.size)
        actions.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleOverlay> = object : Parcelable.Creator<SimpleOverlay> {
            override fun createFromParcel(parcel: Parcel): SimpleOverlay {
                val id = parcel.readString()!!
                val title = parcel.readString()
                val message = parcel.readString()
                val cancelable = parcel.readInt() != 0
                // List(n) calls the action CREATOR n times, and each call reads one action from
                // where the previous one stopped.
                val actions = List(parcel.readInt()) { WMCOverlayFlowAction.CREATOR.createFromParcel(parcel) }
                return SimpleOverlay(id, title, message, actions, cancelable)
            }

            override fun newArray(size: Int): Array<SimpleOverlay?> = arrayOfNulls(size)
        }
    }
}
