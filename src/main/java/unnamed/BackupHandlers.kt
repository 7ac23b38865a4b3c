package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File

/**
 * File operations on backup archives, by the kind of uri they are reached through: a plain file
 * ("file" uris) or a document of a storage provider ("content" uris, such as a file the user
 * picked). [handlers] lists one handler per kind; [delete] and [getFileName] use the one that
 * handles the uri.
 */
object BackupHandlers {

    private const val TAG = "BackupHandlers"

    /** Operations on the backups reached through one kind of uri. */
    interface Handler {
        /** Whether this handler handles [uri]. */
        fun canHandle(context: Context, uri: Uri): Boolean

        /** Whether the backup at [uri] exists. */
        fun exists(context: Context, uri: Uri): Boolean

        /** Deletes the backup at [uri]; returns whether it is gone. */
        fun delete(context: Context, uri: Uri): Boolean

        /** The file name of the backup at [uri]; empty when unknown. */
        fun getFileName(context: Context, uri: Uri): String
    }

    /** Backups that are files: "file" uris and uris without a scheme. */
    private class FileHandler : Handler {
        override fun canHandle(context: Context, uri: Uri): Boolean =
            uri.scheme == null || ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)

        override fun exists(context: Context, uri: Uri): Boolean =
            uri.path?.let { File(it).isFile } ?: false

        override fun delete(context: Context, uri: Uri): Boolean {
            val file = File(uri.path ?: return false)
            return file.delete() || !file.exists()
        }

        override fun getFileName(context: Context, uri: Uri): String =
            uri.path?.let { File(it).name } ?: ""
    }

    /** Backups that are documents of a storage provider ("content" uris). */
    private class DocumentHandler : Handler {
        override fun canHandle(context: Context, uri: Uri): Boolean =
            ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)

        override fun exists(context: Context, uri: Uri): Boolean =
            try {
                context.contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
            } catch (e: Exception) {
                AppLog.debug(TAG, "exists", "Unable to open " + uri + ": " + e.message)
                false
            }

        override fun delete(context: Context, uri: Uri): Boolean =
            try {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    DocumentsContract.deleteDocument(context.contentResolver, uri)
                } else {
                    context.contentResolver.delete(uri, null, null) > 0
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "delete", "Unable to delete " + uri + ": " + e.message)
                false
            }

        override fun getFileName(context: Context, uri: Uri): String {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        return cursor.getString(0)
                    }
                }
            } catch (e: Exception) {
                AppLog.warn(TAG, "getFileName", "Unable to query " + uri + ": " + e.message)
            }
            return uri.lastPathSegment?.substringAfterLast('/') ?: ""
        }
    }

    /** The handlers of backup uris, one per kind of uri. */
    @JvmField
    val handlers: List<Handler> = listOf(FileHandler(), DocumentHandler())

    private fun handlerFor(context: Context, uri: Uri): Handler? =
        handlers.firstOrNull { it.canHandle(context, uri) }

    /** Deletes the backup at [uri]; false when it could not be deleted or no handler takes it. */
    @JvmStatic
    fun delete(context: Context, uri: Uri): Boolean {
        val handler = handlerFor(context, uri)
        if (handler == null) {
            AppLog.error(TAG, "delete", "No handler for uri: $uri")
            return false
        }
        return handler.delete(context, uri)
    }

    /** The file name of the backup at [uri]; empty when unknown or no handler takes it. */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String =
        handlerFor(context, uri)?.getFileName(context, uri) ?: ""
}
