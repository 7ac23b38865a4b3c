package unnamed

import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.URI

/**
 * The capabilities of a peer that a call screen waited for arrived: the screen offers the call
 * options again, now knowing which the peer supports. On the call actions screen (and in a chat,
 * while its call dialog shows) the options dialog is shown again without waiting
 * ([CallsOngoingActionsFragment.handleCallAction]); on the call log the entry's actions are shown again.
 */
class CapabilitiesCallback(private val fragment: WmcBaseFragment) : CapabilityCallback {

    override fun onResult(uri: URI?, isNetworkFetch: Boolean) {
        uri ?: return
        Handler(Looper.getMainLooper()).post {
            if (!ActivityStateChecker.isFragmentValid(fragment)) {
                return@post
            }
            when (fragment) {
                is CallsOngoingActionsFragment -> {
                    if (WmcDialogHelper.isShowing(fragment, "com.ixvano.android.msg.CALLS_CALL_FROM_CALL_SCREEN")) {
                        WmcDialogHelper.dismiss(fragment, "com.ixvano.android.msg.CALLS_CALL_FROM_CALL_SCREEN")
                        fragment.handleCallAction(uri, false)
                    }
                }
                is com.ixvano.android.msg.calls.ui.CallsLogFragment -> fragment.onPeerCapabilitiesFetched(uri)
                is BaseChatFragment -> DeferredAction3(fragment, uri, 1).run()
                else -> AppLog.debug(fragment.logTag, "onResult", "capabilities of $uri")
            }
        }
    }
}
