package unnamed

/** A load of the image [request] at (at most) [width] x [height] pixels. */
class BitmapLoadTask(@JvmField val request: Request, @JvmField val width: Int, @JvmField val height: Int) {

    /** The image [id] (its cache key) read from the file [source]. */
    class Request(@JvmField val id: String, @JvmField val source: String?) {
        override fun toString(): String = "Request{id=$id, source=$source}"
    }
}
