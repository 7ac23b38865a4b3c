/*
 * Turns each file share info that has a path into a uri; entries with a null path are skipped.
 */
package unnamed

import android.net.Uri
import java.io.File

/**
 * Turns files to share into uris.
 */
object ShareItemsHelper {

    @JvmStatic
    fun toUris(files: List<FileShareInfo>): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        for (file in files) {
            val path = file.filePath ?: continue
            // A path containing "://" is parsed as a uri as it stands, and any other path becomes
            // a file uri.
            uris.add(if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path)))
        }
        return uris
    }
}
