package unnamed

import android.database.Cursor
import android.net.Uri
import com.dortatra.wcl.COMLibApp

/** Queries of the app's content resolver that give null instead of failing. */
object ContentResolverHelper {

    private const val TAG = "ContentResolverHelper"

    /**
     * The rows of [uri] with the columns in [projection] that match [selection]; null when the
     * query fails (for example without the permission to read the provider) or gives no cursor.
     */
    @JvmStatic
    @JvmOverloads
    fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String? = null,
    ): Cursor? {
        val context = COMLibApp.getContext() ?: return null
        return try {
            context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        } catch (e: SecurityException) {
            AppLog.error(TAG, "query", "Query not allowed. uri=$uri, error=${e.message}")
            null
        } catch (e: IllegalArgumentException) {
            AppLog.error(TAG, "query", "Invalid query. uri=$uri, error=${e.message}")
            null
        }
    }
}
