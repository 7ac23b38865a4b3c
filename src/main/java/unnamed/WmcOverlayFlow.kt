package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * An overlay that asks the user to choose among actions (accept or decline a request, pick a
 * kind of share...): a [title], a [message] and the [actions], each reported back to the screen
 * that shows it with its id. Made with [createOverlay], filled, then shown with [show]. A title or
 * message made only of digits is taken as a string resource id.
 */
open class WmcOverlayFlow(override val id: String) : WmcOverlay {

    var title: String? = null
    var message: String? = null

    /** Whether the back key and a touch outside close the overlay. */
    var isCancelable: Boolean = false

    /** The actions offered, in order. */
    val actions: MutableList<WMCOverlayFlowAction> = ArrayList()

    /** Adds the action [builder] describes. */
    fun addAction(builder: OverlayFlowActionBuilder) {
        actions.add(builder.build())
    }

    /** Shows this overlay over [screen] (a fragment or activity that takes overlays). */
    fun show(screen: IWmcOverlay) {
        OverlayManager.show(screen, this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WmcOverlayFlow) {
            return false
        }
        return id == other.id && title == other.title && message == other.message &&
            isCancelable == other.isCancelable && actions == other.actions
    }

    override fun hashCode(): Int =
        ((((id.hashCode() * 31 + (title?.hashCode() ?: 0)) * 31 + (message?.hashCode() ?: 0)) * 31 +
            isCancelable.hashCode()) * 31) + actions.hashCode()

    override fun toString(): String =
        "WmcOverlayFlow(id=$id, title=$title, message=$message, isCancelable=$isCancelable, actions=$actions)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeInt(if (isCancelable) 1 else 0)
        dest.writeInt(actions.size)
        for (action in actions) {
            action.writeToParcel(dest, flags)
        }
    }

    companion object {
        /** A new, empty overlay flow with the id [overlayId]. */
        @JvmStatic
        fun createOverlay(overlayId: String): WmcOverlayFlow = WmcOverlayFlow(overlayId)

        @JvmField
        val CREATOR: Parcelable.Creator<WmcOverlayFlow> = object : Parcelable.Creator<WmcOverlayFlow> {
            override fun createFromParcel(parcel: Parcel): WmcOverlayFlow {
                val flow = WmcOverlayFlow(parcel.readString()!!)
                flow.title = parcel.readString()
                flow.message = parcel.readString()
                flow.isCancelable = parcel.readInt() != 0
                repeat(parcel.readInt()) {
                    flow.actions.add(WMCOverlayFlowAction.CREATOR.createFromParcel(parcel))
                }
                return flow
            }

            override fun newArray(size: Int): Array<WmcOverlayFlow?> = arrayOfNulls(size)
        }

        /** [text] as shown: a string of digits is read as a string resource id. */
        @JvmStatic
        fun resolveText(context: android.content.Context, text: CharSequence?): CharSequence? {
            if (text.isNullOrEmpty() || !TextUtils.isDigitsOnly(text)) {
                return text
            }
            return try {
                context.getText(text.toString().toInt())
            } catch (e: RuntimeException) {
                text
            }
        }
    }
}
