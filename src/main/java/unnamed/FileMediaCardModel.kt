/*
 * Shows a chatbot card whose media is the picture of a file transfer entry: the view is made
 * visible, the entry is loaded by historyId through the history API, and its stored path is
 * resolved and decoded into the view.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.sdk.filestore.FileStore

/** A card whose media is a file the chatbot sent ([historyId], a file transfer entry). */
class FileMediaCardModel(
    context: Context,
    fragment: BaseChatFragment,
    entry: HistoryEntry,
    cardItem: CardItem,
    serviceId: String,
    @JvmField val historyId: HistoryID,
) : CardModel(context, fragment, entry, cardItem, serviceId) {

    override fun bindMedia(media: ImageView) {
        media.visibility = View.VISIBLE
        COMLibApp.comLibCoreInstance().apis().history().loadEntriesIds({ entries ->
            val info = (entries.firstOrNull() as? HistoryEntryData)?.data as? FileTransferInfo
            // A missing entry, a non-file entry or an entry without a path all leave path null.
            val path = info?.filePath?.path?.let { FileStore.fullpath(it) }
            // post runs the update on the view's thread; a null path, or a file that cannot be
            // decoded, clears the image.
            media.post { media.setImageDrawable(if (path == null) null else Drawable.createFromPath(path)) }
        }, listOf(historyId))
    }
}
