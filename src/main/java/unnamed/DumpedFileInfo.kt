package unnamed

/**
 * One file that COMLib's file manager keeps, as its dump of all files lists it ([CoreDumpReader]):
 * the file transfer's [id], its file [name], its file [type], the full [path] and the [size] in
 * bytes (-1 when the file is missing).
 */
data class DumpedFileInfo(
    val id: Int = 0,
    val name: String? = null,
    val type: String? = null,
    val path: String? = null,
    val size: Long = -1L,
)
