package unnamed

import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI

/** Starts the video call to [uri] from the call actions screen once its permissions are granted. */
class VideoCallCheckCallback(
    private val fragment: CallsOngoingActionsFragment,
    private val uri: URI,
    private val callType: CallDefinitions.CallType
) : Runnable {
    override fun run() {
        if (ActivityStateChecker.isFragmentValid(fragment)) {
            fragment.startCall(uri, callType, 1, false)
        }
    }
}
