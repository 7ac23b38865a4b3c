package unnamed

/**
 * Work started for a screen: 0 starts the call [argument] from the chat details screen [target];
 * 2 invokes the card SDK method of the citizen verification params
 * [target] for the operation [argument] (on the verification strand).
 */
class CallStartRunnable(@JvmField val action: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (action) {
            // a call put off until its permissions were granted, started by the chat details screen
            0 -> if (target is ChatDetailsBaseFragment) {
                target.startCall(argument as CallStartParams)
            } else {
                AppLog.error("CallStartRunnable", "run", "Unsupported target for action=$action: $target")
            }
            2 -> CitizenVerificationManager.invokeMethod(
                target as CitizenVerificationParams, argument as CitizenVerificationOperation
            )
            else -> AppLog.error("CallStartRunnable", "run", "Unsupported action=$action for $target")
        }
    }
}
