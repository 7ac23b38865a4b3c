package unnamed

import com.dortatra.wcl.URI
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The handlers that media processing ([CallbackRunnable] kind 6) picks from, in the order added:
 * the first that can handle a resource makes its thumbnail, resizes it, and sends it.
 */
object ProcessorHandlers {

    /** Makes the thumbnail of a picked file. */
    interface ThumbnailHandler {
        fun canHandle(resource: UnprocessedResource): Boolean

        @Throws(IOException::class)
        fun getThumbnail(resource: UnprocessedResource): MediaResource?
    }

    /** Resizes a picked file to [ImageResizer.ResizeSize] (exactly that size when forced). */
    interface ResizeHandler {
        fun canHandle(resource: UnprocessedResource): Boolean

        fun resize(resource: UnprocessedResource, size: ImageResizer.ResizeSize, forceSize: Boolean): MediaResource
    }

    /** Sends a processed file to a recipient; true when the send was started. */
    interface SenderHandler {
        fun canHandle(recipient: URI?): Boolean

        fun send(filePath: String?, recipient: URI?, resource: MediaResource, thumbnail: MediaResource?): Boolean
    }

    @JvmField
    val thumbnailHandlers = CopyOnWriteArrayList<ThumbnailHandler>()

    @JvmField
    val resizeHandlers = CopyOnWriteArrayList<ResizeHandler>()

    @JvmField
    val senderHandlers = CopyOnWriteArrayList<SenderHandler>()
}
