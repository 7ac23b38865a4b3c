package unnamed

/**
 * Shows that the call ended: the call screen that hosts [fragment] closes (see
 * [BaseCallFragment.handleNoOngoingCall]); [kind] 2 is the call controls.
 */
class ShowEndCallAction(private val fragment: WmcBaseFragment, private val kind: Int) : Runnable {

    override fun run() {
        AppLog.info(fragment.logTag, "ShowEndCallAction", "call ended, kind=$kind")
        val host = fragment.parentFragment as? BaseCallFragment
        if (host != null) {
            host.handleNoOngoingCall()
        } else {
            fragment.activity?.finish()
        }
    }
}
