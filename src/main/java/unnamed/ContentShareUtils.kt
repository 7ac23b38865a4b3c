package unnamed

import com.dortatra.wcl.Call
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.ixvano.android.msg.contentshare.ContentShareRequest

/**
 * The state of content shares (images, video) during calls, as the call screens ask it: whether a
 * share is under way, whether it is to be shown, whether a peer has one running.
 */
object ContentShareUtils {

    /**
     * Whether [share] is under way: an image being sent or received (or received), or a video that
     * is connecting or connected.
     */
    @JvmStatic
    fun isShared(share: ContentShare<*>?): Boolean = when (share) {
        is ImageContentShare -> when (share.fileTransferInfo?.state) {
            FileTransferInfo.State.FT_STATE_CONNECTING,
            FileTransferInfo.State.FT_STATE_SENDING,
            FileTransferInfo.State.FT_STATE_TRANSFERRED -> true
            else -> false
        }
        is VideoContentShare -> when (share.videoShare.state) {
            Call.State.STATE_CONNECTING, Call.State.STATE_CONNECTED -> true
            else -> false
        }
        else -> false
    }

    /**
     * Whether [share] is to be shown in the content share screen: a share that has not ended and
     * is not waiting for the user to accept it.
     */
    @JvmStatic
    fun isDisplayable(share: ContentShare<*>?): Boolean = when (share) {
        is ImageContentShare -> when (share.fileTransferInfo?.state) {
            FileTransferInfo.State.FT_STATE_CONNECTING,
            FileTransferInfo.State.FT_STATE_SENDING,
            FileTransferInfo.State.FT_STATE_TRANSFERRED -> true
            else -> false
        }
        is VideoContentShare -> when (share.videoShare.state) {
            Call.State.STATE_CALLING, Call.State.STATE_RINGING,
            Call.State.STATE_CONNECTING, Call.State.STATE_CONNECTED -> !share.isIncoming || (ContentShareManager.getInstance() as ContentShareManagerImpl).isAccepted(share) || share.videoShare.state == Call.State.STATE_CONNECTED
            else -> false
        }
        else -> false
    }

    /** Whether a share with the peer [uri] is under way. */
    @JvmStatic
    fun isActive(uri: URI?): Boolean {
        uri ?: return false
        val request = ContentShareRequest()
        request.uri = uri
        return (ContentShareManager.getInstance() as ContentShareManagerImpl).query(request).any { isShared(it) }
    }
}
