package unnamed

import com.dortatra.wcl.URI

/**
 * An action button of a chat's details (chat, call, video call, share): its [type], icon
 * ([iconResId], -1 for none), [label], the colour of its line indicator ([indicatorColor], 0 for
 * none), its [state] (see [ActionStates]), the [users] it is for and [data] it carries (null for
 * none).
 */
class ActionItem(
    @JvmField val type: ActionType,
    @JvmField val iconResId: Int,
    @JvmField val label: String?,
    @JvmField val indicatorColor: Int,
    @JvmField val state: Int,
    @JvmField val users: ArrayList<URI?>,
    @JvmField val data: Any?
) {
    override fun toString(): String = "ActionItem(type=$type, state=$state)"
}
