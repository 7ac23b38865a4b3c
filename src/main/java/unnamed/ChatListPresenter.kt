package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dortatra.wcl.URI

/**
 * The presenter of a chat list screen: opens the conversations chosen in the list (next to it on
 * dual pane), remembers the one that is open across restarts, and runs the junk messages checks
 * of the screen. The several names of each step lead to one another.
 */
interface ChatListPresenter {

    /** Saves the open conversation into [outState]. */
    fun saveState(outState: Bundle)

    /** Restores the open conversation saved by [saveState]. */
    fun restoreState(savedInstanceState: Bundle)

    /** Closes the open conversation. */
    fun closeChat()

    /** Remembers the open conversation, to open it again on the next start. */
    fun saveLastSeen()

    /** Removes the fragment of the open conversation from the screen. */
    fun removeChatFragment()

    /** Releases the chat manager when no conversation is open. */
    fun clearChatManagerIfIdle()

    /** Checks whether the junk messages provider became available or unavailable. */
    fun checkJunkContentProvider()

    /** Makes the next [checkJunkContentProvider] report the provider state again. */
    fun resetJunkFlag()

    /** Shows the junk messages dialog that fits the provider state, if any. */
    fun showJunkDialog(contentProviderState: Int, context: FragmentActivity)

    /** Handles the result of a dialog of the presenter; true when it was one of its dialogs. */
    fun processOnDialogResult(id: String, actionId: String, data: DialogBundle): Boolean

    /**
     * Opens the conversation with [contactUri].
     *
     * @param message     the conversation type: 1 for a one-to-one chat
     * @param entryOffset the offset of the entry to show, with [searchText]
     * @param searchText  the searched text to highlight, or null
     * @param isXms       whether the conversation goes through SMS/MMS
     * @param action      the intent action to hand to the conversation, or null
     * @param extras      the arguments of the conversation's fragment
     * @param isChatbot   whether the peer is a chatbot
     * @param groupChatInfo the info of the group, for group conversations
     */
    fun openConversation(contactUri: URI, message: Int, entryOffset: Int, searchText: String?,
                         isXms: Boolean, action: String?, extras: Bundle,
                         isChatbot: Boolean, groupChatInfo: CallGroup?)

    /** The open conversation, or null. */
    fun getCurrentUri(): URI?

    /** Same as [openConversation]. */
    fun openChat(uri: URI, destType: Int, convType: Int, participants: String?, showKeyboard: Boolean,
                 action: String?, bundle: Bundle, isReferrerOpen: Boolean, groupChatInfo: GroupChatData?) {
        openConversation(uri, destType, convType, participants, showKeyboard, action, bundle, isReferrerOpen, groupChatInfo)
    }

    /** Same as [getCurrentUri]. */
    fun getCurrentChatUri(): URI? = getCurrentUri()

    /** The open conversation was closed by the user. */
    fun onChatClosed() {
        closeChat()
    }

    /** The screen was paused: remembers the open conversation. */
    fun onPause() {
        saveLastSeen()
    }

    /** The screen was resumed: releases the chat manager if nothing is open. */
    fun onResume() {
        clearChatManagerIfIdle()
    }

    /** The checks made each time the screen is resumed. */
    fun onResumeChecks() {
        checkJunkContentProvider()
    }

    /** The host activity was paused. */
    fun onHostPause() {
        saveLastSeen()
    }

    /** The host activity was resumed. */
    fun onHostResume() {
        clearChatManagerIfIdle()
    }

    /** The junk provider state changed while no activity was shown: it is checked again later. */
    fun onNoActivity() {
        resetJunkFlag()
    }

    /** The junk provider is in [state]; shows the dialog that fits it. */
    fun onJunkContentState(state: Int, activity: FragmentActivity) {
        showJunkDialog(state, activity)
    }

    /** Same as [processOnDialogResult], for the overlays of the screen. */
    fun handleOverlayAction(id: String, actionId: String, data: DialogBundle): Boolean =
        processOnDialogResult(id, actionId, data)
}
