/*
 * Bundles several unrelated click handlers into one View.OnClickListener and picks one by the kind
 * code given at construction. The target and argument are untyped, and each branch casts them to
 * the types it expects, so a caller must pair each kind with matching objects or the cast throws
 * ClassCastException. Kind 0 dispatches a chat action and may forward it to a bot. Kind 1 opens
 * the MMS text viewer, kind 2 leaves the restore screen, and kind 10 starts a chat-details action
 * button. Any other kind forwards an item click from a RecyclerView row.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.chats.mms.ui.MmsTextViewerActivity
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils

class ActionClickListener(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?):
    View.OnClickListener {

    /** The action button [item] of a chat's details ([provider]), for the peer [uri]. */
    constructor(
        provider: com.ixvano.android.msg.chats.ui.chatdetails.settings.ActionButtonsSettingProvider,
        item: ActionItem,
        uri: com.dortatra.wcl.URI
    ) : this(KIND_ACTION_BUTTON, provider, Pair(item, uri))

    override fun onClick(v: View?) {
        // kind selects which of the bundled click actions runs
        when(kind) {
            0 -> {
                val presenter: ChatActionHelper.Builder = target as ChatActionHelper.Builder
                val action = argument as ChatAction
                // Bot suggestions are cleared before dispatch, whether or not the action is later
                // forwarded.
                presenter.fragment.botSuggestions = null
                // Only a bot type of exactly 1 counts as manual, and the cast throws if the
                // manager instance is not a ChatbotsManagerWrapper.
                val isManualChatbot: Boolean = 1 == (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).getBotType(presenter.uri)
                ChatDispatcher.dispatchAction(
                    presenter.fragment,
                    ChatbotsConverter.uriToServiceId(presenter.uri),
                    action,
                    isManualChatbot
                )

                // The action is always dispatched locally first, and it reaches
                // ChatbotUtils.performAction only when forwardToBot is set.
                if (!presenter.forwardToBot) return
                // For a group chat the forward needs group chat info whose state is not
                // GC_STATE_CLOSED, and null info also returns early; other chats skip this check.
                if(GroupChatUtils.isGroupChatURI(presenter.fragment.contactUri)) {
                    (presenter.fragment as GroupChatFragment).groupChatInfo?.let {
                        if (GroupChatInfo.GroupChatState.GC_STATE_CLOSED == it.chatState)
                            return
                    } ?: return
                }
                ChatbotUtils.performAction(action, presenter.uri, presenter.botUri, presenter.extra)
            }
            1 -> {
                val runner = (target as PendingActionHolder).runner
                val chatUri = runner.chatUri
                val searchCriteria = (argument as ActionOwner).searchCriteria
                val fragment = runner.fragment
                // The viewer starts only while the fragment is active; otherwise the click does
                // nothing.
                if (ActivityStateChecker.isFragmentActive(fragment)) {
                    val fileInfo = runner.fileInfo
                    val filePath = fileInfo.filePath
                    val mmsTextViewerIntent = Intent(fragment.activity, MmsTextViewerActivity::class.java)
                    mmsTextViewerIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", chatUri)
                    mmsTextViewerIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
                    mmsTextViewerIntent.putExtra("com.ixvano.android.msg.intent.extra.MMS_SUBJECT", runner.mmsSubject)
                    mmsTextViewerIntent.putExtra("com.ixvano.android.msg.intent.extra.FILE_PATH", filePath)
                    mmsTextViewerIntent.putExtra("com.ixvano.android.msg.intent.extra.FILE_CHARSET", fileInfo.charset)
                    mmsTextViewerIntent.putExtra("com.ixvano.android.msg.intent.extra.FILE_ENCODING", fileInfo.encoding)
                    mmsTextViewerIntent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
                    fragment.startActivity(mmsTextViewerIntent)
                }
            }
            2 -> {
                val fragment: RestoreFragment = target as RestoreFragment
                val restoreToolbar = argument as CustomToolbar
                // If this activity is the task root, finishing it ends the task, so the app home
                // intent is started first; the activity is finished in both cases.
                if (fragment.activity!!.isTaskRoot) {
                    fragment.startActivity(
                        IntentCreator.createGoAppHomeIntent(
                            restoreToolbar.context
                        )
                    )
                }
                fragment.activity!!.finish()
            }
            KIND_ACTION_BUTTON -> {
                val provider = target as com.ixvano.android.msg.chats.ui.chatdetails.settings.ActionButtonsSettingProvider
                // The secondary constructor packs the item and uri into a Pair, so both are cast
                // back here.
                val (item, uri) = argument as Pair<*, *>
                provider.startAction((item as ActionItem).type, ContactUtils.toContactPoint(uri as com.dortatra.wcl.URI))
            }
            else -> {
                val holder = target as ItemClickHolder
                // Nothing happens when no listener is set.
                holder.listener?.also {
                    val index = (argument as RecyclerView.ViewHolder).adapterPosition
                    // adapterPosition is NO_POSITION (-1) when the holder has no current adapter
                    // position, so the click is dropped instead of indexing items with -1.
                    if (index == RecyclerView.NO_POSITION) return
                    it.onItemClick(holder.items[index])
                }
            }
        }
    }

    /**
     * The value 10 lies outside kinds 0 to 2, so it cannot collide with the numbered branches.
     */
    private companion object {
        /** An action button of a chat's details. */
        const val KIND_ACTION_BUTTON = 10
    }
}
