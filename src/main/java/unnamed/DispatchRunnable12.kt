package unnamed

import com.dortatra.wcl.URI

/**
 * Runs on the UI thread what [target] posts for [uri]; [kind] says what: 1, a participant of the
 * group chat composer ([GroupChatComposerFragment]) changed, so its group type (chat or MMS), its
 * toolbar and the loading states of its chips are refreshed while its view is there.
 */
class DispatchRunnable12(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val uri: URI) : Runnable {
    override fun run() {
        when (kind) {
            1 -> with(target as GroupChatComposerFragment) {
                if (!ActivityStateChecker.isViewAvailable(this)) {
                    return
                }
                AppLog.debug(logTag, "onRecipientChanged", "uri=$uri")
                updateGroupType()
                updateToolbar()
                refreshChipLoadingStates()
            }
            else -> AppLog.error("DispatchRunnable12", "run", "Unsupported kind=$kind for $target")
        }
    }
}
