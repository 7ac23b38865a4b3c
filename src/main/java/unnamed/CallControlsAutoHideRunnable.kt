package unnamed

/**
 * The auto-hide of the call controls: when it runs and [call] still has video or a share to show,
 * the controls of [fragment] fade out. [kind] 1 is [OngoingCallFragment].
 */
class CallControlsAutoHideRunnable(private val kind: Int, private val fragment: OngoingCallFragment, private val call: ActiveCall) :
    Runnable {

    override fun run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        if (fragment.canShowContentShare(call)) {
            fragment.fadeOutControls()
        } else {
            AppLog.debug(fragment.logTag, "autoHide", "nothing to show, controls stay (kind=$kind)")
        }
    }
}
