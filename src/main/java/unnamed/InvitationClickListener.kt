package unnamed

import android.view.View

/**
 * Click listener of the buttons of a group chat invitation row; [kind] 2 is the secondary button,
 * which asks the row's chat screen for a voice call with the group.
 */
class InvitationClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val item = target as ChatMessageGroupChatInvitationItem
                (item.listener as BaseChatFragment).requestCall(false)
            }
            else -> throw IllegalArgumentException("Unknown invitation click kind=$kind")
        }
    }
}
