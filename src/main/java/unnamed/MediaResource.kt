package unnamed

/** A media file made for sending (a thumbnail or the resized file), at [filePath]. */
class MediaResource(@JvmField val filePath: String) {

    /** Extra information that goes with the file when it is sent. */
    var extraInfo: String? = null

    override fun toString(): String = "MediaResource{filePath=$filePath, extraInfo=$extraInfo}"
}
