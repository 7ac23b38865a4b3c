package unnamed

import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI

/** Starts calls asked for from the rows of a chat (an enriched calling item of its history). */
object CallLauncher {

    /**
     * Calls [peer] back (a voice call) from the enriched calling item [moduleId] of the history, of
     * history entry type [entryType], started from the screen part [origination]; [host] shows the
     * dialogs the start needs. Returns the start result of [CallStartUiHelper.startCall].
     */
    @JvmStatic
    fun startCall(host: WmcDialogHost?, peer: URI?, moduleId: Int, entryType: Int, origination: Int): Int {
        AppLog.debug("CallLauncher", "startCall", "peer=$peer moduleId=$moduleId entryType=$entryType origination=$origination")
        val params = CallStartParams()
        params.peers = if (peer == null) emptySet<URI>() else hashSetOf(peer)
        params.callType = CallDefinitions.CallType.CALLTYPE_VOICE
        params.origination = origination
        params.userInitiated = true
        params.entryPoint = "enriched-calling-item"
        return CallStartUiHelper.startCall(host, params)
    }
}
