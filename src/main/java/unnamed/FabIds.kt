package unnamed

import com.ixvano.android.msg.R

/** The view ids of the floating action buttons of the chat list. */
object FabIds {
    @JvmField
    val NEW_CHAT: Int = R.id.fab_new_chat

    @JvmField
    val SINGLE_CHAT: Int = R.id.fab_single_chat

    @JvmField
    val GROUP_CHAT: Int = R.id.fab_group_chat

    @JvmField
    val BROADCAST: Int = R.id.fab_broadcast
}
