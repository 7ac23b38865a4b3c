package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/**
 * Finishes stopping [share] once the SDK reported it disconnected: the manager drops it and
 * [callback] counts it as stopped.
 */
class TerminateShareRunnable(
    val manager: ContentShareManagerImpl,
    val callback: ContentShareManagerImpl.ShareCallbackAdapter?,
    val share: ContentShare<*>
) : Runnable {
    override fun run() {
        manager.terminate(share, callback)
    }
}
