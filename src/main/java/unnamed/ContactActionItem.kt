package unnamed

import android.view.View

/**
 * A main action of the contact profile (chat, call, video call, share): its icon and caption,
 * its header state (a call action's configured kind), whether it can be used ([state] 1) or not
 * (2), the contact points it can be done with and the one used by default. [pickMode] 1 asks
 * which contact point to use with a titled dialog.
 */
class ContactActionItem(
    @JvmField val type: ContactActionType,
    @JvmField val iconId: Int,
    @JvmField val caption: String,
    @JvmField val headerState: Int,
    @JvmField val state: Int,
    @JvmField val contactPoints: ArrayList<ContactPoint>,
    @JvmField val defaultContactPoint: ContactPoint?,
) {
    @JvmField
    var clickListener: View.OnClickListener? = null

    @JvmField
    var longClickListener: View.OnLongClickListener? = null

    @JvmField
    var pickMode: Int = 1

    val enabled: Boolean
        get() = state == 1

    override fun equals(other: Any?): Boolean =
        other is ContactActionItem && other.type == type && other.iconId == iconId && other.caption == caption &&
            other.headerState == headerState && other.state == state && other.contactPoints == contactPoints &&
            other.defaultContactPoint == defaultContactPoint

    override fun hashCode(): Int = ((type.hashCode() * 31 + caption.hashCode()) * 31 + state) * 31 + contactPoints.hashCode()
}
