package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri

/**
 * Writes messages to, and deletes them from, a junk (spam) message content provider described by a
 * [ContentProviderInfo]. The provider is used only while its status says it is ready.
 */
object JunkHelper {
    private const val TAG = "JunkHelper"

    /** [insertJunkMessage]: the provider did not store the message. */
    const val INSERT_FAILED = -1

    /** [insertJunkMessage]: the provider is not ready (or not installed). */
    const val INSERT_NOT_READY = -2

    /** [deleteJunk]: messages were deleted. */
    const val DELETE_DONE = 0

    /** [deleteJunk]: the provider is not ready (or not installed). */
    const val DELETE_NOT_READY = 1

    /** [deleteJunk]: the provider refused the deletion. */
    const val DELETE_FAILED = 2

    /** [deleteJunk]: there was nothing to delete. */
    const val DELETE_NOTHING = 3

    /** True when the provider's status has a row whose "ready" value is not 0. */
    @JvmStatic
    fun isReady(info: ContentProviderInfo<*>, cursorProvider: CursorProvider): Boolean {
        if (info.statusUri == null) {
            return false
        }
        val cursor = try {
            cursorProvider.queryReadyState(info)
        } catch (e: RuntimeException) {
            Logger.debug(TAG, "isReady", "Status query failed. package=${info.packageName}, message=${e.message}")
            null
        } ?: return false
        cursor.use {
            val index = it.getColumnIndex("ready")
            while (index >= 0 && it.moveToNext()) {
                if (it.getInt(index) != 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Writes a message (columns sender, subject, text, timestamp) to the provider and gives the
     * provider's label of it (0 not junk, 1 junk), [INSERT_FAILED] when it is not stored or not
     * labelled, or [INSERT_NOT_READY] when the provider is not ready.
     */
    @JvmStatic
    fun insertJunkMessage(
        info: ContentProviderInfo<*>,
        cursorProvider: CursorProvider,
        context: Context,
        sender: String,
        subject: String,
        content: String,
        timeStamp: String
    ): Int {
        val messagesUri = info.messagesUri
        if (messagesUri == null || !isReady(info, cursorProvider)) {
            return INSERT_NOT_READY
        }
        val values = ContentValues()
        values.put("sender", sender)
        values.put("subject", subject)
        values.put("text", content)
        values.put("timestamp", timeStamp)
        val inserted: Uri? = try {
            context.contentResolver.insert(messagesUri, values)
        } catch (e: RuntimeException) {
            Logger.debug(TAG, "insertJunkMessage", "Insert failed. package=${info.packageName}, message=${e.message}")
            null
        }
        if (inserted == null) {
            return INSERT_FAILED
        }
        val cursor = try {
            cursorProvider.queryLabels(info, arrayOf(sender, subject, content, timeStamp))
        } catch (e: RuntimeException) {
            Logger.debug(TAG, "insertJunkMessage", "Label query failed. package=${info.packageName}, message=${e.message}")
            null
        } ?: return INSERT_FAILED
        cursor.use {
            val index = it.getColumnIndex("label")
            return if (index >= 0 && it.moveToFirst()) it.getInt(index) else INSERT_FAILED
        }
    }

    /**
     * Deletes every message from the provider: [DELETE_DONE], [DELETE_NOTHING],
     * [DELETE_NOT_READY] or [DELETE_FAILED].
     */
    @JvmStatic
    fun deleteJunk(info: ContentProviderInfo<*>, cursorProvider: CursorProvider, context: Context): Int {
        val messagesUri = info.messagesUri
        if (messagesUri == null || !isReady(info, cursorProvider)) {
            return DELETE_NOT_READY
        }
        val deleted = try {
            context.contentResolver.delete(messagesUri, null, null)
        } catch (e: RuntimeException) {
            Logger.debug(TAG, "deleteJunk", "Delete failed. package=${info.packageName}, message=${e.message}")
            return DELETE_FAILED
        }
        return if (deleted > 0) DELETE_DONE else DELETE_NOTHING
    }
}
