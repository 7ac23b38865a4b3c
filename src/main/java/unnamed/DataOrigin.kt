package unnamed

/**
 * Where the data of an image load came from.
 */
enum class DataOrigin {
    /** Read from the device (a file or content provider). */
    LOCAL,

    /** Fetched from a remote server. */
    REMOTE,

    /** Read, unmodified, from the disk cache. */
    DATA_DISK_CACHE,

    /** Read, already transformed, from the disk cache. */
    RESOURCE_DISK_CACHE,

    /** Taken from the in-memory cache. */
    MEMORY_CACHE
}
