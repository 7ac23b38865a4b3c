package unnamed

/** Where a loaded image came from, as image load listeners are told it ([DataSourceType] is one). */
interface ImageDataSource
