/*
 * Receives two History API callbacks and turns each result into UI or notification work. The
 * constructor's two untyped values are cast differently by each callback. A loaded draft reads
 * them as a BaseChatFragment and a ComposerLifecycleHolder. A loaded chat reads them as a
 * CallNotificationBuilder and an IValidator. So an instance only works for the callback whose
 * types it was built with, and any other pairing fails with a ClassCastException.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IValidator

/**
 * History API callback
 */
class ChatHistoryNotificationCallback(@JvmField val notification: Any, @JvmField val validator: Any) :
    HistoryAPI.ChatLoadedCallback, HistoryAPI.DraftMessageLoadedCallback {

    //HistoryAPI.DraftMessageLoadedCallback function
    override fun onDraftMessageLoaded(dataDraft: ByteArray?, mediaType: MediaType) {
        // Every outcome of this method is posted to the fragment's UI queue rather than run in the
        // callback itself.
        val chatFragment = notification as BaseChatFragment

        if (dataDraft != null && dataDraft.isNotEmpty()) {
            // When the fragment already has a sender file and a data holder, the holder is cleared
            // and the draft bytes are dropped instead of applied.
            if (!TextUtils.isEmpty(chatFragment.senderFile)) {
                val dataHolder = chatFragment.chatDataHolder
                if (dataHolder != null) {
                    dataHolder.clear()
                    chatFragment.postToUi(DelayedActionRunnable(chatFragment, 1))
                    return
                }
            }
            // The draft's media type is converted to a file type so the runnable receives the
            // bytes together with a kind.
            val fileType = FileIdUtils.fromMediaType(mediaType)
            chatFragment.postToUi(
                MessageDraftRunnable(
                    chatFragment,
                    validator as ComposerLifecycleHolder,
                    dataDraft,
                    fileType,
                    0
                )
            )
        } else {
            // A null or zero-length draft takes this branch, so "no draft" is handled the same way
            // in both cases.
            chatFragment.postToUi(ChatTaskRunnable(chatFragment, 1))
        }
    }

    //HistoryAPI.ChatLoadedCallback function
    override fun onChatLoaded(entries: List<HistoryEntry>) {
        logInfo("NotificationManager","createNotificationWithHistory.loadChat","onHistoryLoaded message count=${entries.size}")
        val historyMessages = SpannableStringBuilder()
        // Only a list of exactly 21 entries gets an ellipsis and has its first entry skipped. For
        // example, 21 entries render entries 1 to 20 after the ellipsis. Lists of 20 or 22 entries
        // render every entry with no ellipsis.
        var startPos = if (entries.size == 21) {
            historyMessages.append("\u2026")
            1
        } else {
            0
        }

        for (i in startPos until entries.size) {
            val entry = entries[i]
            var from: CharSequence? = null
            // Message entries name their sender from a URI shown in bold. Every other entry is
            // labelled with a bold localized pronoun string instead.
            if (HistoryEntryUtils.isMessageEntry(entry)) {
                val uri: URI
                // For group chats the sender comes from the typed payload, chosen by entry type.
                // Type 1 reads a GroupChatMessage, types 2 and 2048 read a FileTransferInfo, and
                // type 16384 reads a Location. Any other type falls back to the entry's own URI.
                if (entry.isGC()) {
                    when (entry.historyId.entryType) {
                        1 -> uri = ((entry as HistoryEntryData).data as GroupChatMessage).getFrom()
                        2, 2048 ->
                            uri = ((entry as HistoryEntryData).data as FileTransferInfo).getFrom()
                        16384 -> uri = ((entry as HistoryEntryData).data as Location).getFrom()
                        else -> uri = entry.getURI()
                    }
                } else {
                    uri = entry.getURI()
                }
                val params = LocationTextFactory.LocationParams()
                params.uri = uri
                params.setStyle(TextStyles.Style.BOLD)
                from = LocationTextFactory().build(params)
            } else {
                val initialized = WmcApplication.initialized
                from = TextStyles.apply(
                    COMLibApp.getContext().getString(R.string.pronoun_second_person_singular_and_plural),
                    TextStyles.Style.BOLD
                )
            }

            val text = HistoryEntryUtils.buildText(entry)

            // An entry is skipped entirely when either its sender label or its text is null.
            if (from != null && text != null) {
                // Blank lines go only between blocks. The ellipsis also counts as content, so in
                // the 21-entry case the first rendered message still gets a separator after the
                // ellipsis.
                if (historyMessages.isNotEmpty()) {
                    historyMessages.append("\n\n")
                }
                historyMessages.append(from).append(" ")
                historyMessages.append(text)
            }
        }
        val builder: SimpleNotification = notification as CallNotificationBuilder
        builder.setHistory(historyMessages)
        // The notification is created only after the whole history text has been attached to the
        // builder.
        NotificationHelper.getInstance().createNotification(builder, validator as IValidator)
    }
}
