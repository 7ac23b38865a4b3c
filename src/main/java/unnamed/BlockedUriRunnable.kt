package unnamed

import com.dortatra.wcl.URI

/**
 * Run once the blocked recipient [uri] of the share composer [fragment] has been unblocked
 * ([UriActionRunner.runAction]): the recipient stays and the composer's chips and done action are
 * brought up to date.
 */
class BlockedUriRunnable(
    @JvmField val fragment: ShareWithChatComposerFragment,
    @JvmField val uri: URI
) : Runnable {
    override fun run() {
        AppLog.debug(fragment.logTag, "refreshChipLoadingStates", "unblocked peer=$uri")
        fragment.runOnUi(Runnable {
            if (ActivityStateChecker.isActive(fragment)) {
                fragment.updateToolbarState()
            }
        })
    }
}
