package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/**
 * Run once the camera permission asked to "accept and share" a video is granted ([kind] 3): the
 * peer's video share [share] is accepted and this side's video is shared back.
 */
class BlacklistAction(private val share: VideoContentShare, private val kind: Int) : Runnable {
    override fun run() {
        val manager = ContentShareManager.getInstance() as ContentShareManagerImpl
        manager.accept(share)
        manager.startVideoShare(share.call.peer)
    }
}
