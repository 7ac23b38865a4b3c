package unnamed

import java.io.File

/** Loads the contents of an MMS saved as a file. */
class MmsContentLoader private constructor() {

    /** The MMS of the file at [source], given the id [id]: the file is its one part; null when there is no such file. */
    fun loadContents(id: Int, source: String?): MmsMessage? {
        val file = source?.let { File(it) }
        if (file == null || !file.isFile) {
            AppLog.warn("MmsContentLoader", "loadContents", "No file for id=$id source=$source")
            return null
        }
        val part = MmsPart("application/octet-stream", file.path)
        return MmsMessage("", listOf(part), true, MmsContentState.DOWNLOADED, 0, file.length())
    }

    companion object {
        @JvmStatic
        val instance = MmsContentLoader()
    }
}
