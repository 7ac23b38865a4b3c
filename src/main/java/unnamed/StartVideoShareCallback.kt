package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/** Starts sharing this side's video with [destination] once this side's other shares have stopped. */
class StartVideoShareCallback(private val destination: URI) : ContentShareManager.Callback {
    override fun onShared() {
        (ContentShareManager.getInstance() as ContentShareManagerImpl).startVideoShare(destination)
    }
}
