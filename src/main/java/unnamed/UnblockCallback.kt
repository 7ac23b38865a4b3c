package unnamed

/**
 * Goes on with a call start that was held because a peer of the call is blocked, once the peer
 * has been unblocked: the call start result [startCallResult] is handled again for [params], on
 * [host] (a screen that shows the call dialogs, or a call helper).
 */
class UnblockCallback(
    @JvmField val host: Any?,
    @JvmField val startCallResult: Int,
    @JvmField val params: CallStartParams
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: com.dortatra.wcl.URI?, success: Boolean) {
        if (!success) {
            AppLog.warn(TAG, "onBlacklistOperation", "Unblock failed, call not started")
            return
        }
        when (val target = host) {
            is CallHelper -> target.actionHandler.startCallWithResult(startCallResult, params, true)
            is WmcDialogHost -> CallStartUiHelper.handleStartCallResult(target, startCallResult, params)
            else -> AppLog.warn(TAG, "onBlacklistOperation", "No host to start the call")
        }
    }

    companion object {
        private const val TAG = "UnblockCallback"
    }
}
