package unnamed

/**
 * Shows the new state of [call] on the call controls ([CallsOngoingControlFragment.updateCallControls]);
 * [kind] 2 is the controls of the ongoing call.
 */
class CallUpdateAction(
    private val kind: Int,
    private val fragment: CallsOngoingControlFragment,
    private val call: ActiveCall
) : Runnable {

    override fun run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            AppLog.debug(fragment.logTag, "CallUpdateAction", "fragment gone, kind=$kind")
            return
        }
        fragment.updateCallControls(call)
    }
}
