package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.dortatra.wcl.Call
import com.dortatra.wcl.VideoShare
import com.dortatra.wcl.api.VideoShareAPI
import com.dortatra.wcl.jni.LocalStringRef

/**
 * Listener that schedules the termination of a content share once the call
 * carrying the expected video share is disconnected.
 *
 * @param contentShare
 *            ContentShareManagerImpl.
 * @param expectedShare
 *            The share the event is compared against.
 * @param shareCallback
 *            The listener used to signal share state changes.
 */
class VideoShareStateListener(
    val contentShare: ContentShareManagerImpl,
    val expectedShare: ContentShare<*>?,
    shareCallback: ContentShareManagerImpl.ShareCallbackAdapter?
) : VideoShareAPI.EventVideoShareStateChangedCallback {

    /**
     * Stored as the interface type; it is cast back to the adapter type when the terminate task is
     * built.
     */
    val shareCallback: ContentShareManager.ShareCallback? = shareCallback

    /**
     * Callback that will signal that a video share's state changed.
     *
     * @param videoShare
     *            The VideoShare that triggered the event.
     * @param callId
     *            The reference passed along with the event.
     */
    override fun onVideoShareStateChanged(videoShare: VideoShare, callId: LocalStringRef?) {
        // The event is wrapped so it can be compared with the expected share through ContentShare
        // equality.
        val share = VideoContentShare(videoShare)
        // Termination is scheduled only for the expected share, and only once its state is
        // disconnected; every other event is ignored.
        if (share == expectedShare && share.videoShare.state == Call.State.STATE_DISCONNECTED) {
            val builder = StrandTask.TaskBuilder("ContentShareManager" + ".terminateContentShare.3")
            // Terminate work runs as a scheduled strand task, not on the callback thread.
            builder.priority = 6
            val runnable = TerminateShareRunnable(contentShare, shareCallback as ContentShareManagerImpl.ShareCallbackAdapter?, share)
            builder.runnable = runnable
            TaskScheduler.schedule(builder)
        }
    }
}
