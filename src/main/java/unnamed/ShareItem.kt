package unnamed

import android.net.Uri

/**
 * A file to share: its path, shown name, type (null to work it out from the file) and uri.
 */
class ShareItem(
    @JvmField val path: String?,
    @JvmField val name: String?,
    @JvmField val mimeType: String?,
    @JvmField val uri: Uri?,
)
