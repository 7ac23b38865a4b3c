package unnamed

import android.view.View

/**
 * The FAB action that starts a new group chat from the chat list; does nothing while group chats
 * are not [available].
 */
class NewGroupChatListener(
    @JvmField val fragment: ChatListFragment,
    @JvmField val available: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.activity ?: return
        if (!available) {
            return
        }
        fragment.finishActionMode()
        fragment.startActivity(IntentCreator.createGroupChatComposerIntent(context, 0))
    }
}
