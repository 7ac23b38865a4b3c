package unnamed

/**
 * An [ImageRequestListener] told the image's source as an [ImageDataSource]: a listener
 * overrides either form of [onResourceReady]; the [DataSourceType] form leads to this one.
 */
abstract class ImageLoadListener : ImageRequestListener() {

    /** The image is ready; returning true means the listener put it in place itself. Nothing by default. */
    open fun onResourceReady(resource: Any, model: Any, target: ImageTarget, dataSource: ImageDataSource, isFirstResource: Boolean): Boolean =
        false

    override fun onResourceReady(resource: Any, model: Any, target: ImageTarget, dataSource: DataSourceType, isFirstResource: Boolean): Boolean =
        onResourceReady(resource, model, target, dataSource as ImageDataSource, isFirstResource)
}
