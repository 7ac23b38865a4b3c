package unnamed

import android.net.Uri
import java.util.concurrent.CopyOnWriteArraySet

/** The backup files whose upload to the backup server goes on. */
object ActiveUploads {
    private val uris = CopyOnWriteArraySet<Uri>()

    @JvmStatic
    fun remove(uri: Uri): Boolean = uris.remove(uri)
}
