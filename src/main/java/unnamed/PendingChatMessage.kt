package unnamed

import com.dortatra.wcl.ChatMessage

/**
 * A message of a conversation as the chat screens handle it: its [type] (4 a location), its
 * [content], the [fileId] of its file, its [preview] (an image url), and the stored [message] it
 * stands for (null for one not stored yet).
 */
class PendingChatMessage(
    @JvmField val type: Int,
    @JvmField val content: String?,
    @JvmField val fileId: String?,
    @JvmField val preview: String?,
    @JvmField val message: ChatMessage?,
) {
    /** A message standing for the stored [message]. */
    constructor(message: ChatMessage) : this(0, message.content, null, null, message)

    /** The MIME type of the file at [content], for a message that sends a file; null when unknown. */
    @JvmField
    var mimeType: String? = null

    /** A message of [type] that sends the file at [path], of [mimeType], not stored yet. */
    constructor(type: Int, path: String?, mimeType: String?) : this(type, path, null, null, null) {
        this.mimeType = mimeType
    }

    /** The size in bytes of what the message sends: its file's when [content] is a file's path, else its text's. */
    fun getSize(): Long {
        val text = content ?: return 0L
        val file = java.io.File(text)
        return if (file.isFile) file.length() else text.toByteArray().size.toLong()
    }

    override fun toString(): String = "PendingChatMessage{type=$type, message=${message?.id}}"
}
