package unnamed

/**
 * Shows a change of the content share [share] on the content share screen ([kind] 3): what it
 * asks of the user (accept dialog, toasts) and the new layout of the shares.
 */
class ContentShareTask(private val kind: Int, private val fragment: CallsContentShareFragment, private val share: ContentShare<*>) :
    Runnable {
    override fun run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        fragment.execPendingContentShareActions(share)
        fragment.updateUIComponents()
    }
}
