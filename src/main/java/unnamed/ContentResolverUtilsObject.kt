package unnamed

import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.WorkerThread

/**
 * The content resolver helpers of ContentResolverUtils.kt, reached as `ContentResolverUtils.x`:
 * each member calls the file-level function of the same purpose.
 */
object ContentResolverUtils {

    /** See the file-level `query`: null when the query fails; the caller closes the cursor. */
    @JvmStatic
    @JvmOverloads
    fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        orderByColumns: Array<String> = arrayOf()
    ): Cursor? = unnamed.query(uri, projection, selection, selectionArgs, orderByColumns)

    /** See `openFileDescriptorSafely`: null when the file cannot be opened; the caller closes it. */
    @JvmStatic
    @WorkerThread
    fun openFileDescriptor(uri: Uri, openMode: String): ParcelFileDescriptor? =
        openFileDescriptorSafely(uri, openMode)
}
