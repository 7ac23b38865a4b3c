package unnamed

import com.bumptech.glide.load.DataSource

/** Where a loaded image came from. */
enum class DataSourceType : ImageDataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE;

    companion object {
        /** The source the image library reports as [source]. */
        @JvmStatic
        fun of(source: DataSource?): DataSourceType = when (source) {
            DataSource.REMOTE -> REMOTE
            DataSource.DATA_DISK_CACHE -> DATA_DISK_CACHE
            DataSource.RESOURCE_DISK_CACHE -> RESOURCE_DISK_CACHE
            DataSource.MEMORY_CACHE -> MEMORY_CACHE
            else -> LOCAL
        }
    }
}
