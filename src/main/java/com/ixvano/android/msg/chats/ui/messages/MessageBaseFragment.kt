package com.ixvano.android.msg.chats.ui.messages

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import unnamed.BaseChatFragment
import unnamed.WmcBaseFragment
import unnamed.ChatMessagesAdapter
import unnamed.ChatbotUtils

/**
 * Base of the rows of a chat screen's message list (text, file, sticker, location, invitation...
 * messages). A row belongs to its [chatFragment], shows one [historyEntry], and is bound to the
 * data binding [T] of its layout by the list adapter through [onBind].
 *
 * @param T The binding of the row's layout
 */
abstract class MessageBaseFragment<T : ViewDataBinding>(
    @JvmField val context: Context,
    @JvmField var chatFragment: BaseChatFragment,
    @JvmField var historyEntry: HistoryEntry
) : MessageCell {

    /** Log tag of the concrete row type. */
    @JvmField
    var logTag: String = javaClass.simpleName

    /** The same as [logTag]. */
    val TAG: String
        get() = logTag

    /** The binding the row is bound to now; null until the first [onBind]. */
    @JvmField
    var binding: T? = null

    /** The binding the row is bound to now; the same as [binding]. */
    var viewBinding: T?
        get() = binding
        set(value) {
            binding = value
        }

    /** Adapter position the row is bound at; -1 while unbound. */
    @JvmField
    var position: Int = -1

    /** The same as [position]. */
    val entryPosition: Int
        get() = position

    /** Whether the row is shown on screen now. */
    @JvmField
    var visible: Boolean = false

    /** The screen that shows the row: its chat screen. */
    @JvmField
    var hostFragment: WmcBaseFragment = chatFragment

    /** The log tag of the row; the same as [logTag]. */
    val traceTag: String
        get() = logTag

    /** The id of the row's message entry. */
    @JvmField
    var messageId: Int = historyEntry.historyId.entryId

    /** The item (binding) the row is bound to now; null while it is not bound. */
    @JvmField
    var messageItem: Any? = null

    /** The history entry of the row, as the message list's callers read it; the same as [historyEntry]. */
    @JvmField
    val entry: HistoryEntry = historyEntry

    /** The history entry of the row; the same as [historyEntry]. */
    val data: HistoryEntry
        get() = historyEntry

    /** The adapter of the chat's message list. */
    val chatAdapter: ChatMessagesAdapter?
        get() = chatFragment.messagesAdapter

    /** The adapter of the chat's message list; the same as [chatAdapter]. */
    val listAdapter: ChatMessagesAdapter
        get() = chatFragment.messageAdapter

    /** Reloads the messages of the row's chat. */
    open fun refreshMessages(scrollToEnd: Boolean) {
        chatFragment.refreshMessages()
        if (scrollToEnd) {
            chatFragment.scrollToEnd()
        }
    }

    /** The screen that starts the calls asked for from the row, and shows their dialogs: its chat screen. */
    val callSource: unnamed.WmcDialogHost
        get() = chatFragment

    /** The screen the row runs its UI work on: its chat screen. */
    val activityHolder: BaseChatFragment?
        get() = chatFragment

    /** View type of the row in the message list adapter; each row type has its own. */
    abstract val viewType: Int

    /** The avatar view of the row's sender, when the row shows one. */
    open val avatarView: ImageView?
        get() = null

    /** Draws the row again, at its position, with the binding it has; nothing while it is unbound. */
    override fun bindMessage(message: unnamed.ChatMessage) {
        binding?.let { onBind(it, position) }
    }

    /** Binds the row to [binding] at the adapter [position]. */
    open fun onBind(binding: T, position: Int) {
        this.binding = binding
        this.position = position
        messageItem = binding
    }

    /** The view a touch at [event] goes to (for selection and long clicks), or null for none. */
    open fun findTouchTarget(event: MotionEvent): View? = binding?.root

    /** Whether the row can be selected for message actions. */
    open fun isSelectable(): Boolean = true

    /** Called when the row is shown or hidden in the list. */
    open fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
    }

    /** Called when the row's view of [viewType] is recycled by the list. */
    open fun onItemRecycled(viewType: Int) {
    }

    /** The action of the row that waits for the user to pick a chatbot ([unnamed.PendingChatbotAction]), or null. */
    @JvmField
    var pendingChatbotAction: Any? = null

    /**
     * The user picked [chatbot] for the pending action of the conversation [uri]: the chat with
     * the chatbot opens with [message] ready to send.
     */
    open fun onChatbotSelected(uri: com.dortatra.wcl.URI?, message: String?, chatbot: unnamed.Chatbot) {
        pendingChatbotAction = null
        val botUri = unnamed.ChatbotsConverter.toUri(chatbot.serviceId()) ?: return
        unnamed.AppLog.debug(logTag, "onChatbotSelected", "from=$uri to=$botUri")
        val intent = unnamed.IntentCreator.createChatIntent(context, botUri, 0, null, false)
        if (message != null) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message)
        }
        chatFragment.startActivity(intent)
    }

    /**
     * Called when the row is detached from the list; [changing] tells whether the screen is only
     * being recreated for a configuration change.
     */
    open fun onDetached(changing: Boolean) {
        visible = false
        binding = null
        messageItem = null
        position = -1
    }

    companion object {

        /**
         * Whether a sticker of the transfer [info] may animate: only when animation is enabled and
         * the file is there to play (an outgoing sticker, or an incoming one that was received).
         */
        @JvmStatic
        fun shouldAnimate(info: FileTransferInfo, animateEnabled: Boolean): Boolean =
            animateEnabled && (!info.isIncoming || info.state == FileTransferInfo.State.FT_STATE_TRANSFERRED)

        /** The name to show for the chatbot that sent [message]. */
        @JvmStatic
        fun getChatbotName(message: ChatbotMessage): String =
            ChatbotUtils.getNameForId(message.botUri?.toString())
    }
}
