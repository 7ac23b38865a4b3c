package unnamed

import com.dortatra.wcl.URI

/**
 * The peer of a call start that warned about blocked participants was unblocked: the call start
 * goes on ([CallStartUiHelper.startCall]); if it could not be unblocked, it goes on from the
 * result it had ([startCallResult]).
 */
class UnblockCallCallback(
    private val fragment: CallsDialerFragment,
    private val startCallResult: Int,
    private val params: CallStartParams
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        fragment.runOnUi(Runnable {
            val result = if (success) {
                CallStartUiHelper.startCall(fragment, params)
            } else {
                CallStartUiHelper.handleStartCallResult(fragment, startCallResult, params)
            }
            fragment.handleCallStartResult(result)
        })
    }
}
