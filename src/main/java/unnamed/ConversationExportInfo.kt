package unnamed

import com.dortatra.wcl.URI

/** What an export of a conversation ([ExportHistoryTask]) is about and how it went. */
class ConversationExportInfo {
    /** The conversation exported. */
    @JvmField
    var uri: URI? = null

    /** How many entries were written. */
    @JvmField
    var entryCount: Int = 0

    /** How many media files went into the archive. */
    @JvmField
    var fileCount: Int = 0
}
