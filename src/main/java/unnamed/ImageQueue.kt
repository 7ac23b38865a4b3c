package unnamed

/** Runs avatar requests ([ImageLoader.load]). */
object ImageQueue {
    @JvmStatic
    fun enqueue(request: ImageRequest) = ImageLoader.load(request)
}
