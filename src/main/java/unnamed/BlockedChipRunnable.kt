package unnamed

import com.ixvano.android.msg.components.composer.ComposerRecipientChip

/**
 * Run once the blocked peer of [chip], picked in the share composer [fragment], has been unblocked
 * ([UriActionRunner.runAction]): the chip stays and the composer's done action is brought up to
 * date.
 */
class BlockedChipRunnable(
    @JvmField val fragment: ShareWithChatComposerFragment,
    @JvmField val chip: ComposerRecipientChip
) : Runnable {
    override fun run() {
        AppLog.debug(fragment.logTag, "onChipsAdded", "unblocked peer=${chip.peer}")
        fragment.runOnUi(Runnable {
            if (ActivityStateChecker.isActive(fragment)) {
                fragment.updateToolbarState()
            }
        })
    }
}
