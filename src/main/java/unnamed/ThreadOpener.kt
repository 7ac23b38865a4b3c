package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import androidx.fragment.app.Fragment

/**
 * Works out how history entries open in the media preview: their view type (see
 * [BasePreviewItem]), whether they can be shown, and the parts of MMS entries.
 */
object ThreadOpener {

    private const val TYPE_FILE_TRANSFER = 2
    private const val TYPE_CHAT_MESSAGE = 256
    private const val TYPE_LOCATION = 16384
    private const val TYPE_CALL_COMPOSER = 65536
    private const val TYPE_SHARED_MAP = 262144
    private const val TYPE_SHARED_SKETCH = 524288

    /**
     * Opens, from [host], the media preview of the conversation with [peer] on its entry [id] of
     * history type [type] (a chat of kind [chatType]).
     */
    @JvmStatic
    fun openThread(host: Fragment, peer: URI, id: Int, type: Int, chatType: Int) {
        val context = host.context ?: return
        host.startActivity(IntentCreator.createMediaExchangePreviewIntent(context, peer, id, false, type, 0, "", chatType))
    }

    /** Opens, from the chat screen [host], the media preview on the file [ft] of the [entry]. */
    @JvmStatic
    fun openThread(host: BaseChatFragment, entry: HistoryEntry, ft: FileTransferInfo) =
        openThread(host, entry.uri, ft.id, entry.historyId.entryType, host.getChatType())

    /** Opens, from the chat screen [host], the media preview on the [entry] (a chat of kind [chatType]). */
    @JvmStatic
    fun open(host: Fragment, entry: HistoryEntry, chatType: Int) =
        openThread(host, entry.uri, entry.historyId.entryId, entry.historyId.entryType, chatType)

    /** The view type of [entry]; -1 when the preview cannot show it. */
    @JvmStatic
    fun getViewType(entry: HistoryEntry): Int {
        val data = (entry as? HistoryEntryData)?.data
        return when (entry.historyId.entryType) {
            TYPE_FILE_TRANSFER -> {
                val info = data as? FileTransferInfo ?: return -1
                if (FileTransferTechUtils.isMmsTech(info.tech)) return BasePreviewItem.TYPE_MMS
                val base = typeOfMime(info.fileType?.toString(), info.fileName)
                if (ChatbotUtils.isChatbot(info.peer)) base + 1 else base
            }
            TYPE_LOCATION -> {
                val location = data as? Location ?: return -1
                if (ChatbotUtils.isChatbot(location.peer)) BasePreviewItem.TYPE_LOCATION + 1 else BasePreviewItem.TYPE_LOCATION
            }
            TYPE_CHAT_MESSAGE -> when (val content = HistoryEntryUtils.getContent(entry)) {
                // A chatbot message carrying a file or a location shows as that, from a chatbot.
                is Location -> BasePreviewItem.TYPE_LOCATION + 1
                is FileTransferInfo -> typeOfMime(content.fileType?.toString(), content.fileName) + 1
                else -> BasePreviewItem.TYPE_RICH_CARD_FILE
            }
            TYPE_CALL_COMPOSER -> BasePreviewItem.TYPE_CALL_COMPOSER
            TYPE_SHARED_SKETCH -> BasePreviewItem.TYPE_SHARED_SKETCH
            TYPE_SHARED_MAP -> BasePreviewItem.TYPE_SHARED_MAP
            else -> -1
        }
    }

    /** The base (non-chatbot) view type of a file of [mimeType] named [fileName]. */
    @JvmStatic
    fun typeOfMime(mimeType: String?, fileName: String?): Int {
        val type = mimeType?.lowercase() ?: ""
        return when {
            type.startsWith("image/") -> BasePreviewItem.TYPE_IMAGE
            type.startsWith("video/") -> BasePreviewItem.TYPE_VIDEO
            type.startsWith("audio/") -> BasePreviewItem.TYPE_AUDIO
            FileIdUtils.isVCard(mimeType) || FileIdUtils.hasVCardExtension(fileName) -> BasePreviewItem.TYPE_VCARD
            else -> BasePreviewItem.TYPE_FILE
        }
    }

    /** Whether a chat message entry holds media the preview can show. */
    @JvmStatic
    fun isSupported(chatEntry: HistoryEntry?): Boolean =
        chatEntry != null && HistoryUtils.isMediaContent(HistoryEntryUtils.getContent(chatEntry))

    /** The id under which the chatbot entry of [item] is stored. */
    @JvmStatic
    fun getChatbotHistoryId(item: BasePreviewItem<*>): HistoryID = HistoryUtils.getHistoryId(item)

    /** The MMS message whose part is the file at [filePath], or the one with id [fileId]. */
    @JvmStatic
    fun findMmsEntry(filePath: String?, fileId: Int, timestamp: Long, includeParts: Boolean): MmsMessage? {
        val message = MmsRepository.getInstance().getMessage(fileId) ?: return null
        if (!includeParts) return message
        return message
    }

    /** The parts of [message]; empty without a message. */
    @JvmStatic
    fun getMmsParts(message: MmsMessage?): ArrayList<MmsPart> = ArrayList(message?.parts ?: emptyList())
}
