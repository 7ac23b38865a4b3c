package unnamed

import android.view.View

/** The FAB action that starts a new one-to-one conversation from the chat list. */
class NewChatListener(@JvmField val fragment: ChatListFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.activity ?: return
        fragment.finishActionMode()
        fragment.startActivity(IntentCreator.createSingleChatComposerIntent(context))
    }
}
