package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/** Accepts the image share [share] once the shares it replaces have stopped. */
class ImageShareCallback(private val share: ImageContentShare) : ContentShareManager.Callback {
    override fun onShared() {
        (ContentShareManager.getInstance() as ContentShareManagerImpl).accept(share)
    }
}
