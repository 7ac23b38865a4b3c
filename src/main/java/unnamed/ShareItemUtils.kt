package unnamed

/**
 * Prepares items for sharing.
 */
object ShareItemUtils {

    /** The items that name a file (by path or uri), with their types worked out. */
    @JvmStatic
    fun toShareList(items: List<ShareItem>): ArrayList<ShareItem> {
        val result = ArrayList<ShareItem>()
        for (item in items) {
            if (item.path.isNullOrEmpty() && item.uri == null) continue
            val type = item.mimeType ?: item.path?.let { FileIdUtils.getMimeType(it) }
            result.add(ShareItem(item.path, item.name, type, item.uri))
        }
        return result
    }
}
