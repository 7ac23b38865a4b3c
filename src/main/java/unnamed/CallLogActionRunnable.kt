/*
 * Shows the call-log long-press dialog for one peer and, when asked, fetches that peer's
 * capabilities afterwards. The dialog config starts with empty button and option lists and empty
 * bundles. It goes to CallMatcher.addCallActions before WmcDialogHelper.show, so any actions added
 * there are present when the dialog opens.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.dortatra.wcl.URI
import java.util.ArrayList

class CallLogActionRunnable(
    val fragment: CallsLogFragment,
    val uri: URI,
    val fetchCapabilities: Boolean,
    val subscriptionId: Int,
    val callInfo: VoiceCallActionOption
) : Runnable {
    override fun run() {
        val dialogParams = BundleWrapper(Bundle())
        val dialogOptions = BundleWrapper(Bundle())
        val p1 = ArrayList<DialogButton>()
        val p2 = ArrayList<WmcDialogOption>()
        val p4 = R.string.call_dialog_title_long_action.toString()

        val dialogConfig = DialogConfig(
            "com.ixvano.android.msg.CALLS_CALL_FROM_CALL_LOG",
            true,
            true,
            false,
            p4,
            "",
            false,
            p1,
            p2,
            dialogParams,
            dialogOptions,
            null,
            null
        )

        CallMatcher.addCallActions(fragment.context, subscriptionId, callInfo, dialogConfig, uri, fetchCapabilities)
        WmcDialogHelper.show(fragment, dialogConfig)

        // The capability fetch starts only after the dialog is shown, and its result goes to a
        // CapabilitiesCallback bound to the same fragment.
        if (fetchCapabilities) {
            AppLog.debug(fragment.logTag, "fetchPeerCapabilities", "request capabilities fetch to: $uri")
            CapabilitiesManager.getInstance().fetchCapabilities(uri, CapabilitiesCallback(fragment), true)
        }
    }
}
