package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/**
 * Once the shares it replaces have stopped, accepts the peer's video share [share] and starts
 * sharing this side's video back.
 */
class AcceptAndShareCallback(private val share: VideoContentShare) : ContentShareManager.Callback {
    override fun onShared() {
        val manager = ContentShareManager.getInstance() as ContentShareManagerImpl
        manager.accept(share)
        manager.startVideoShare(share.call.peer)
    }
}
