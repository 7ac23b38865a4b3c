package unnamed

import android.os.Bundle

/**
 * Handles, after the current work, the action [action] the group MMS screen was opened with
 * ([kind] 4): the screen's base handling runs with the opener's [bundle].
 */
class ExternalActionRunnable(
    @JvmField val fragment: GroupMmsChatFragment,
    @JvmField val action: String?,
    @JvmField val kind: Int,
    @JvmField val bundle: Bundle?
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) {
            return
        }
        GroupMmsChatFragment.handleExternalActionsDirect(fragment, action, bundle)
    }
}
