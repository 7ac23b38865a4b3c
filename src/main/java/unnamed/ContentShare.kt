package unnamed

import com.dortatra.wcl.URI

/**
 * Content (an image or a video) shared with the peer during a call, wrapping the SDK's
 * description of the share ([T]). Told apart by [type].
 */
abstract class ContentShare<T> {
    /** The SDK's id of the share's transfer. */
    abstract val transferId: Int

    /** The peer the content is shared with. */
    abstract val peer: URI?

    /** What kind of content is shared. */
    abstract val type: ContentShareType

    /** True when the peer shares the content with this user. */
    abstract val isIncoming: Boolean

    /** The kinds of content shared during a call. */
    enum class ContentShareType {
        IMAGE_SHARE,
        VIDEO_SHARE
    }
}
