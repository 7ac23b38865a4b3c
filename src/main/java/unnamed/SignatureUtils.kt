package unnamed

import java.io.File

/** Keys that sign cached images, so that a changed source is loaded again. */
object SignatureUtils {

    /**
     * The key of the image at [uri]: the uri itself, with the file's last change time when it
     * is a local file (so a file written again under the same name gets a new key).
     */
    @JvmStatic
    fun keyFor(uri: String?): String {
        if (uri.isNullOrEmpty()) return ""
        val path = when {
            uri.startsWith("file://") -> uri.removePrefix("file://")
            uri.startsWith("/") -> uri
            else -> null
        }
        val modified = path?.let { File(it) }?.takeIf { it.exists() }?.lastModified() ?: return uri
        return "$uri@$modified"
    }
}
