package unnamed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI

/**
 * Shared peer-chat behavior implementing [ChatListPresenter].
 *
 * This class centralizes common chat-screen interactions such as opening
 * conversations, persisting last-seen state, and reflecting junk-provider
 * changes while delegating UI updates to subclasses.
 */
abstract class PeerChatController<T : WmcBaseFragment>(
        val fragment: T
) : ChatListPresenter {

    @JvmField
    var currentUri: URI? = null


    companion object {
        /**
         * Last known junk content provider availability.
         */
        @JvmField
        var junkProviderFlag = false
    }

    /**
     * Returns the fragment log tag.
     *
     * @return Log tag string used for diagnostics.
     */
    abstract fun getLogTag(): String

    /**
     * Handles junk content provider state updates.
     *
     * @param state Current junk content provider state.
     */
    abstract fun onJunkStateChanged(state: Int)

    /**
     * Notifies concrete views when the active peer changes.
     *
     * @param uri New current peer URI.
     */
    abstract fun onChatPeerChanged(uri: URI?)

    /**
     * Persists minimal controller state needed for restoration.
     *
     * @param outState Destination bundle.
     */
    final override fun saveState(outState: Bundle) {
        outState.putSerializable("BUNDLE_KEY_CURRENT_URI", currentUri)
    }

    /**
     * Closes the current chat conversation and clears related cached state.
     */
    final override fun closeChat() {
        val currentPeer = currentUri ?: return
        // currentUri is left set when the feature is disabled, so the chat stays considered open.
        if (!ConfigUtils.isFeatureEnabled()) return

        // The stored preference holds the full URI string written by saveLastSeen, so the entry
        // is removed when it matches the closed peer's URI string.
        if (currentPeer.toString() == PreferenceStore.getInstance(true).getString("chat_last_seen", null)) {
            PreferenceStore.getInstance(true).remove("chat_last_seen")
        }
        currentUri = null
        // Notified with the peer that was just closed, after currentUri is already null, so
        // listeners can update that peer's row while reading no active chat.
        onChatPeerChanged(currentPeer)

        (ChatManager.getInstance() as ChatManagerImpl).release()
        val hostActivity = fragment.activity as? TabNavActivity
        hostActivity?.getContentFragment()?.let {
            (it as? BaseChatFragment)?.refreshToolbar()
        }
    }

    /**
     * Saves the current conversation as the last-seen chat preference.
     */
    final override fun saveLastSeen() {
        if (!ConfigUtils.isFeatureEnabled()) return
        // With no current chat the stored last-seen entry is removed rather than left pointing at
        // an older peer.
        currentUri?.let {
            PreferenceStore.getInstance(true).putString("chat_last_seen", it.toString())
        } ?: PreferenceStore.getInstance(true).remove("chat_last_seen")
    }

    /**
     * Removes the active chat fragment and restores the non-chat tab UI.
     */
    final override fun removeChatFragment() {
        // Captured before the host UI is torn down so the preference and manager cleanup below use
        // the peer that was open at entry.
        val currentPeer = currentUri
        LogHelper.d("remove chat fragment for current peer: ", currentPeer, getLogTag(), "removeChatFragment")
        var hostActivity = fragment.activity as? TabNavActivity?
        hostActivity?.getContentFragment().let { fragment ->
            (fragment as? BaseChatFragment)?.refreshToolbar()
            hostActivity?.removeTabFragment(BaseChatFragment::class.java.name, "Chat")
        }

        hostActivity = fragment.activity as? TabNavActivity
        hostActivity?.removeBottomContent()
        hostActivity?.removeDraggableContent()

        // The tab and bottom content are removed even when no chat is open; only the last-seen and
        // manager cleanup depend on a current peer.
        if (currentPeer == null) return
        if (currentPeer.toString() == PreferenceStore.getInstance(true).getString("chat_last_seen", null)) {
            PreferenceStore.getInstance(true).remove("chat_last_seen")
        }
        currentUri = null
        (ChatManager.getInstance() as ChatManagerImpl).release()
    }

    /**
     * Releases chat manager resources when no chat is currently open.
     */
    final override fun clearChatManagerIfIdle() {
        // Skipped while a chat is open so the active conversation keeps its manager state.
        if (currentUri == null) {
            (ChatManager.getInstance() as ChatManagerImpl).release()
        }
    }

    /**
     * Updates junk-provider availability state and notifies subclasses.
     */
    @UiThread
    final override fun checkJunkContentProvider() {
        // Any provider state other than 2 counts as available.
        val isAvailable = JunkUtils.contentProviderState != 2
        AppLogger.debug(getLogTag(), "checkJunkContentProvider",
                StringHelper.buildMessage("oldValue=", ", newValue=", junkProviderFlag, isAvailable))

        // Subclasses are notified only on a change of availability; repeated checks with the same
        // result still refresh JunkUtils but trigger no callback.
        if (junkProviderFlag != isAvailable) {
            junkProviderFlag = isAvailable
            onJunkStateChanged(JunkUtils.contentProviderState)
        }
        JunkUtils.refresh()
    }

    /**
     * Resets the cached junk-provider availability flag.
     */
    final override fun resetJunkFlag() {
        // After a reset, the next checkJunkContentProvider call notifies subclasses whenever the
        // provider is available, since false no longer matches true.
        junkProviderFlag = false
    }

    /**
     * Shows [chatFragment] in the host activity and notifies about the old and new peer.
     */
    fun replaceChatFragment(chatFragment: BaseChatFragment,
                            oldUri: URI?,
                            newUri: URI?) {
        val hostActivity = fragment.activity as? TabNavActivity
        // Without a TabNavActivity host no fragment is shown, but peer-change notifications below
        // still run.
        if (hostActivity != null) {
            (hostActivity.getContentFragment() as? BaseChatFragment)?.refreshToolbar()
            hostActivity.setContentFragment(chatFragment, BaseChatFragment::class.java.name, "Chat")
        }
        // The old peer is notified first and the new peer second; with no previous chat the first
        // call receives null.
        onChatPeerChanged(oldUri)
        onChatPeerChanged(newUri)
    }

    /**
     * Restores minimal controller state from a saved bundle.
     *
     * @param savedInstanceState Source bundle.
     */
    final override fun restoreState(savedInstanceState: Bundle) {
        // A bundle without the key restores currentUri to null, i.e. no open chat.
        currentUri = savedInstanceState.getSerializable("BUNDLE_KEY_CURRENT_URI") as URI?
    }

    /**
     * Logs that no junk-messages registration dialog needs to be shown.
     *
     * @param contentProviderState Current junk content provider state.
     * @param context Host activity.
     */
    final override fun showJunkDialog(contentProviderState: Int, context: FragmentActivity) {
        AppLogger.info("JunkMessagesManager", "getJunkDialogToShow", "Not necessary to show register dialog")
        CallbackLogger.error(contentProviderState, "No dialog to be shown! contentProviderState=",
            getLogTag(), "showJunkDialog")
    }

    /**
     * Handles results from dialogs owned by this controller.
     *
     * @param id Tag of the originating dialog.
     * @param actionId Clicked button action.
     * @param data Extra dialog params.
     * @return `true` when the dialog result is consumed here.
     */
    final override fun processOnDialogResult(id: String, actionId: String,
                                             data: DialogBundle): Boolean {
        if ("com.ixvano.android.msg.JUNK_MESSAGES_REGISTER" == id) {
            if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                val intent = data.get("com.ixvano.android.msg.JUNK_REGISTER_INTENT") as Intent?
                val context = fragment.context ?: return true
                if (!ActivityUtils.startActivitySafely(context, intent)) {
                    FailureLogger.log("Failed to open app with package = ", intent?.getPackage(), getLogTag(), "processOnDialogResult")
                }
            }
            // Any action on the junk registration dialog, including negative, is consumed here so
            // other handlers never see it.
            return true
        }
        return false
    }

    /**
     * Opens the requested conversation.
     *
     * @param contactUri Peer URI to open.
     * @param message Conversation type; `1` opens a single chat.
     * @param entryOffset Scroll offset used for search-jump mode.
     * @param searchText Optional search text highlight source.
     * @param isXms Whether request is routed as XMS.
     * @param action Optional fragment action override.
     * @param extras Base fragment arguments.
     * @param isChatbot Whether conversation is chatbot flow.
     * @param groupChatInfo GC metadata for chatrooms.
     */
    final override fun openConversation(contactUri: URI, message: Int, entryOffset: Int, searchText: String?,
                                        isXms: Boolean, action: String?, extras: Bundle,
                                        isChatbot: Boolean, groupChatInfo: CallGroup?) {
        // The previous peer is captured before currentUri is overwritten so replaceChatFragment
        // can notify both the old and the new peer.
        val oldPeer = currentUri
        currentUri = contactUri

        val hostActivity = fragment.activity as? TabNavActivity
        // The outgoing chat fragment is told to prepare before the argument bundle is filled and
        // the new fragment replaces it.
        hostActivity?.getContentFragment()?.let {
            (it as? BaseChatFragment)?.prepareForReplacement()
        }

        extras.putSerializable("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", contactUri)
        extras.putSerializable("com.ixvano.android.msg.intent.extra.IS_XMS", isXms)

        // Search criteria and entry offset are written together and only for non-empty text; an
        // empty or null search leaves entryOffset out of the arguments.
        if (!TextUtils.isEmpty(searchText)) {
            extras.putString("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchText)
            extras.putInt("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
        }

        // A chatbot contact takes precedence over the conversation type, so a chatbot URI always
        // opens ChatbotChatFragment even when message is 1.
        if (isChatbot || ChatbotUtils.isChatbot(contactUri)) {
            val chatFragment = ChatbotChatFragment()
            chatFragment.setArguments(extras, action ?: "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT")
            replaceChatFragment(chatFragment, oldPeer, contactUri)
        } else if (message == 1) {
            val openAction = action ?: "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT"
            val chatFragment = SingleChatFragment()
            chatFragment.setArguments(extras, openAction)
            replaceChatFragment(chatFragment, oldPeer, contactUri)
        } else {
            // A null groupChatInfo or an unlisted type falls through to else and opens a regular
            // GroupChatFragment, like the RCS and NONE types.
            val chatFragment = when (groupChatInfo?.type) {
                GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> {
                    val openAction = action ?: "com.ixvano.android.msg.intent.action.OPEN_BROADCAST"
                    BroadcastChatFragment().also {
                        it.setArguments(extras, openAction)
                    }
                }
                GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> {
                    val openAction = action ?: "com.ixvano.android.msg.intent.action.OPEN_GROUP_MMS"
                    GroupMmsChatFragment().also {
                        it.setArguments(extras, openAction)
                    }
                }
                GroupChatInfo.GroupChatType.GC_TYPE_RCS, GroupChatInfo.GroupChatType.GC_TYPE_NONE -> {
                    val openAction = action ?: "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT"
                    GroupChatFragment().also {
                        it.setArguments(extras, openAction)
                    }
                }
                else -> {
                    val openAction = action ?: "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT"
                    GroupChatFragment().also {
                        it.setArguments(extras, openAction)
                    }
                }
            }
            replaceChatFragment(chatFragment, oldPeer, contactUri)
        }
    }

    /**
     * Returns the currently selected chat peer URI.
     *
     * @return Current peer URI or `null` when no chat is open.
     */
    final override fun getCurrentUri(): URI? {
        return currentUri
    }
}
