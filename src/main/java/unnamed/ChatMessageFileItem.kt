package unnamed

import android.content.Context
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.sdk.filestore.FileStore
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.media.ui.AudioPlayerActivity
import java.io.File

/**
 * The row of a chat's message list that shows a file: its name, on the left when it was received
 * and on the right when sent. A tap on an audio clip that is on the device plays it in the audio
 * player; a tap on an MMS's text part shows the text in the MMS text viewer.
 */
class ChatMessageFileItem(context: Context, chatFragment: BaseChatFragment, historyEntry: HistoryEntry) :
    MessageBaseFragment<ChatMessageItemBinding>(context, chatFragment, historyEntry) {

    override val viewType: Int
        get() = VIEW_TYPE

    override fun onBind(binding: ChatMessageItemBinding, position: Int) {
        super.onBind(binding, position)
        val file = HistoryEntryUtils.getContent(historyEntry) as FileTransferInfo
        binding.textView.text = file.fileName
        binding.statusText.text = null
        (binding.balloon.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = if (file.isIncoming) 0f else 1f
        binding.root.setOnClickListener {
            // The transfer as the chat knows it now (it may have been received since the row was drawn).
            val shown = chatFragment.historyEntries.firstOrNull { it.historyId == historyEntry.historyId } ?: historyEntry
            val current = HistoryEntryUtils.getContent(shown) as FileTransferInfo
            val path = FileStore.fullpath(current.filePath)
            if (current.fileType.toString().startsWith("audio/") && File(path).isFile) {
                context.startActivity(Intent(context, AudioPlayerActivity::class.java)
                    .putExtra(AudioPlayerFragment.EXTRA_FILE_PATH, path))
            } else if (FileTransferTechUtils.isMmsTech(current.tech) && current.fileType.toString().startsWith("text/")) {
                // An MMS's text part opens in the MMS text viewer (the engine gives no subject or charset).
                val text = MmsTextOpener.TextFile(path, null, null)
                PendingActionHolder(MmsTextOpener(chatFragment.contactUri, chatFragment, text, null)).clickListener(ActionOwner()).onClick(it)
            }
        }
    }

    companion object {
        const val VIEW_TYPE = RevokeEntriesFragment.ENTRY_FILE

        /** How the rows of [VIEW_TYPE] are drawn: as text rows. */
        @JvmField
        val ROW_TYPE = ChatMessagesAdapter.RowType(com.ixvano.android.msg.R.layout.chat_message_item) {
            ChatMessageItemBindingImpl(it)
        }
    }
}
