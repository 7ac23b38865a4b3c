package unnamed

import com.dortatra.wcl.URI

/**
 * A request to send (or prepare) files through the file transfer manager
 * ([FileTransferManagerImpl]): the files, the recipients and how they go out.
 *
 * @param type what is sent: 1 files picked by the user
 * @param subject the subject of the transfer (an MMS subject), empty for none
 * @param note a note sent with the files, empty for none
 */
open class FileTransferRequest @JvmOverloads constructor(
    @JvmField var type: Int = 0,
    @JvmField var subject: String = "",
    @JvmField var note: String = "",
) {
    /** The files: [java.io.File]s, paths, content URIs or [DocumentSaveFile]s. */
    @JvmField
    var files: List<Any?>? = null

    /** The recipients; when empty, the chat the request was made from. */
    @JvmField
    var recipients: List<URI?>? = null

    /** How images and videos are compressed: 0 as set in the settings, 1 original, 2 resized. */
    @JvmField
    var compressMode: Int = 0

    /** How the files go out: 0 the default technology, 1 RCS, 2 whatever fits the recipient. */
    @JvmField
    var transferMode: Int = 0

    /** The id of the message the files reply to, -1 for none. */
    @JvmField
    var replyToId: Int = -1

    /** The request code of the screen that asked, passed back with the result. */
    @JvmField
    var requestCode: Int = 0

    /** The type of the chat the files are sent from (as the chat screens number it). */
    @JvmField
    var chatType: Int = 0

    /** The caption sent with the files, or null. */
    @JvmField
    var caption: String? = null

    /** Whether a progress indicator is shown while the files are prepared. */
    @JvmField
    var showProgress: Boolean = false

    /** The SIM slot for SMS/MMS, -1 for the default. */
    @JvmField
    var simSlot: Int = -1

    /** Where the send was started (a screen or action code). */
    @JvmField
    var source: Int = 0

    /** The origin of the files (camera, gallery, resend...). */
    @JvmField
    var origin: Int = 0

    /** A thumbnail of the first file, or null. */
    @JvmField
    var thumbnail: Any? = null

    /** Whether the files are sent again after a failed transfer. */
    @JvmField
    var isResend: Boolean = false

    /** Same as [compressMode]. */
    var mode: Int
        get() = compressMode
        set(value) {
            compressMode = value
        }

    override fun toString(): String =
        "FileTransferRequest{type=$type, files=${files?.size ?: 0}, recipients=$recipients, compressMode=$compressMode, " +
            "transferMode=$transferMode, replyToId=$replyToId, requestCode=$requestCode, isResend=$isResend}"
}
