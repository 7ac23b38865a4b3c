/*
 * Queries content and opens files through the ContentResolver of the application context.
 * queryInternal is the shared path: on API R and up it passes sort, limit, offset and selection as
 * Bundle arguments through queryWithBundle, and otherwise it folds sort, limit and offset into one
 * sort-order string from buildSortOrder. On both paths, -1 for limit or offset means unset.
 * Failures are logged and returned as null rather than thrown: SQLiteException for queries, and
 * any exception when opening a file descriptor.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import kotlin.jvm.JvmOverloads

private val contentResolver: ContentResolver
    get() = COMLibApp.getContext().contentResolver

@VisibleForTesting
fun buildSortOrder(sortColumns: Array<String>, direction: Int, limitCount: Int, offset: Int): String?
{
    // With no sort columns the result is null, so on the pre-R path limit and offset are dropped
    // too.
    if (sortColumns.size == 0)
    {
        return null
    }

    val sb = StringBuilder()
    // Any direction other than descending sorts ascending, and every column gets the same
    // direction.
    val directionParam = if (direction == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else " ASC"

    val lastOrderColumn = sortColumns.size - 1
    for (i in sortColumns.indices)
    {
        val column = sortColumns[i]
        sb.append(column)
        sb.append(directionParam)
        if (i != lastOrderColumn)
        {
            sb.append(", ") // add a delimiter on the list except for the last element
        }
    }

    // Example: columns name and date, descending, limit 10 and offset 20 give "name DESC, date
    // DESC LIMIT 10 OFFSET 20".
    if (limitCount != -1)
    {
        sb.append(" LIMIT ").append(limitCount)
    }

    if (offset != -1)
    {
        sb.append(" OFFSET ").append(offset)
    }

    return sb.toString()
}

/**
 * Java callers also get an overload without orderByColumns; either way the sort is ascending with
 * no limit and no offset.
 */
@JvmOverloads
fun query(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    orderByColumns: Array<String> = arrayOf() // Optional
): Cursor? {
    return queryInternal(
        uri = uri,
        projection = projection,
        selection = selection,
        selectionArgs = selectionArgs,
        orderByColumns = orderByColumns
    )
}

@JvmOverloads
fun query_with_defaults(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?
): Cursor? {
    // Works the same as query with no sort columns.
    return queryInternal(uri, projection, selection, selectionArgs)
}

fun queryInternal(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    orderByColumns: Array<String> = emptyArray(),
    direction: Int = ContentResolver.QUERY_SORT_DIRECTION_ASCENDING,
    limitCount: Int = -1, // Unlimited. In case of non-API30 support, the default uses ORDER BY/LIMIT/OFFSET
    offset: Int = -1
): Cursor? {
    var cursor: Cursor? = null

    try {
        // The Bundle path is used only when ActivityStateChecker.isAtLeast reports API R or newer.
        cursor = if (ActivityStateChecker.isAtLeast(Build.VERSION_CODES.R)) {
            queryWithBundle(
                limit = limitCount,
                offset = offset,
                sortColumn = orderByColumns,
                direction = direction,
                selection = selection,
                selectionArgs = selectionArgs,
                uri = uri,
                projection = projection,
                cancellationSignal = null
            )
        } else {
            // Build the ORDER BY/LIMIT/OFFSET clause for non-API30
            val sortOrder = buildSortOrder(
                sortColumns = orderByColumns,
                direction = direction,
                limitCount = limitCount,
                offset = offset
            )
            contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, null)
        }
    } catch (e: SQLiteException) {
        // Catch SQLiteException for when SQLite is unable to query the DB
        AppLog.error(
            "ContentResolverUtils",
            "queryContentResolver",
            "Exception while trying to query content resolver uri= $uri, message= ${e.message}"
        )
    }

    // Null if the query threw SQLiteException or the resolver returned null; other exceptions
    // still propagate.
    return cursor
}

/**
 * A helper function to build the Bundle arguments for ContentResolver to perform query
 */
@SuppressLint("Recycle", "WMC.ContentResolverQuery")
@RequiresApi(Build.VERSION_CODES.R)
fun queryWithBundle(
    limit: Int,
    offset: Int,
    sortColumn: Array<String>,
    direction: Int,
    selection: String?,
    selectionArgs: Array<String>?,
    uri: Uri,
    projection: Array<String>?,
    cancellationSignal: CancellationSignal?
): Cursor? {
    val bundle = Bundle()

    // The -1 sentinels are left out of the Bundle, so the provider applies no limit or offset.
    if (limit != -1) {
        bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
    }

    if (offset != -1) {
        bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
    }

    // Direction is sent only along with sort columns.
    if (sortColumn.isNotEmpty()) {
        bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, sortColumn)
        bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, direction)
    }

    // Selection arguments are sent only with a non-empty selection; without one they are dropped.
    if (!selection.isNullOrEmpty()) {
        bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
        bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
    }

    // The returned cursor is not closed here; the caller owns it.
    return contentResolver.query(uri, projection, bundle, cancellationSignal)
}

@WorkerThread
fun openFileDescriptorSafely(uri: Uri, openMode: String): ParcelFileDescriptor? {
    var result: ParcelFileDescriptor? = null

    try {
        // The caller closes the returned file descriptor
        result = contentResolver.openFileDescriptor(uri, openMode)
    } catch (e: Exception) {
        AppLog.error(
            "ContentResolverUtils", "safeOpenFileDescriptor",
            "Failed to open file descriptor. uri=$uri | message=${e.message}"
        )
    }

    // Null if opening failed for any reason, for example a missing file, after the error has been
    // logged.
    return result
}
