package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.ixvano.android.msg.stickers.StickerManager
import java.util.Date

/** Where an entry stands in the history: its time. */
val HistoryEntry.historyPosition: Date
    get() = historyTimestamp

/**
 * The sticker messages of one chat screen ([fragment]): which entries have played their animation
 * ([animatedEntries]), which arrived unread ([unreadEntries], played three times), and up to where
 * the history was read ([lastReadPosition]).
 */
class ChatMessageStickerController(@JvmField val fragment: BaseChatFragment) {

    /** Ids of the entries whose sticker has animated on this screen. */
    @JvmField
    val animatedEntries: MutableSet<Int> = HashSet()

    /** Ids of the entries whose sticker arrived unread and has not animated yet. */
    @JvmField
    val unreadEntries: MutableSet<Int> = HashSet()

    /** The position of the last entry read (none yet: the start of time). */
    @JvmField
    var lastReadPosition: Date = Date(0L)

    /** The last sticker that was played unread on this screen, or null. */
    @JvmField
    var lastSticker: Sticker? = null

    /** Keeps [sticker] as the last one played unread; [notify] also tells the sticker listeners. */
    fun updateSticker(sticker: Sticker, notify: Boolean) {
        lastSticker = sticker
        if (notify) {
            StickerManager.getInstance().notifyStickerChanged(sticker)
        }
    }

    companion object {
        /** The installed sticker that the transfer [info] carries (by its file name), or null. */
        @JvmStatic
        fun getSticker(info: FileTransferInfo): Sticker? =
            StickerManager.getInstance().packageStore.getPackages().asSequence()
                .flatMap { it.stickers.asSequence() }
                .firstOrNull { it.file?.name == info.fileName }
    }
}
