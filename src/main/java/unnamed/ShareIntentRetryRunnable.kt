package unnamed

/**
 * Run once the permissions asked to start a video share from the calls screen's intent are
 * granted ([kind] 2): the intent is processed again, which now starts the share.
 */
class ShareIntentRetryRunnable(private val fragment: CallsContentShareFragment, private val kind: Int) : Runnable {
    override fun run() {
        val activity = fragment.activity ?: return
        if (ActivityStateChecker.isFragmentValid(fragment)) {
            fragment.processNewIntent(activity.intent)
        }
    }
}
