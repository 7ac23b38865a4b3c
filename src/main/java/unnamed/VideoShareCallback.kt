package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/** Accepts the video share [share] once the shares it replaces have stopped. */
class VideoShareCallback(private val share: VideoContentShare) : ContentShareManager.Callback {
    override fun onShared() {
        (ContentShareManager.getInstance() as ContentShareManagerImpl).accept(share)
    }
}
