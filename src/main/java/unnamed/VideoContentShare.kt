package unnamed

import com.dortatra.wcl.Call
import com.dortatra.wcl.URI
import com.dortatra.wcl.VideoShare

/**
 * One video currently shared during a call: the SDK's [videoShare] and the video [call] carrying
 * it. Two shares are equal when their transfer (call) ids are equal.
 */
class VideoContentShare(val videoShare: VideoShare) : ContentShare<VideoShare>() {

    /** The video call carrying the share. */
    val call: Call
        get() = checkNotNull(videoShare.call) { "Video share without a call: $videoShare" }

    override val transferId: Int
        get() = call.id

    override val peer: URI?
        get() = videoShare.call?.peer

    override val type: ContentShareType
        get() = ContentShareType.VIDEO_SHARE

    override val isIncoming: Boolean
        get() = videoShare.call?.incoming ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoContentShare) {
            return false
        }
        return videoShare.call?.id == other.videoShare.call?.id
    }

    override fun hashCode(): Int = 31 + (videoShare.call?.id ?: 0)

    override fun toString(): String = "VideoShare [mVideoShare=$videoShare]"
}
