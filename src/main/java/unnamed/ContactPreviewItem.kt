package unnamed

import com.dortatra.wcl.HistoryEntry
import java.io.File

/**
 * A contact card (vCard) item; a card file may hold several contacts.
 */
class ContactPreviewItem(entry: HistoryEntry, type: Int) : PreviewItem(entry, type) {

    /** Whether the card file holds more than one contact. */
    val hasMultipleContacts: Boolean
        get() {
            val file = path?.let { File(it) } ?: return false
            if (!file.isFile) return false
            return try {
                file.useLines { lines -> lines.count { it.trim().equals("BEGIN:VCARD", true) } } > 1
            } catch (e: java.io.IOException) {
                false
            }
        }
}
