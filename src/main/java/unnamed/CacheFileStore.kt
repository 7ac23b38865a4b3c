package unnamed

import java.io.File

/** A store of cached files: the file kept for an entry, and storing an entry's data. */
interface CacheFileStore {
    /** The file kept for [entry], or null when there is none. */
    fun getFile(entry: CacheEntry): File?

    /** Keeps [data] for [entry]. */
    fun store(entry: CacheEntry, data: CacheData)
}
