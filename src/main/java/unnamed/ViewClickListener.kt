package unnamed

import android.view.View

/**
 * A screen update or click that [kind] picks, run as a task or as a click listener:
 * 0 the call back button of the call actions screen calls the peer of the active call again;
 * 1 a broadcast chat shows its new group state (send state, then its title and recipients);
 * 6 a chat list shows its selection and rows again (action mode title and menu, visible rows).
 */
class ViewClickListener @JvmOverloads constructor(private val target: Any, private val kind: Int = 0) :
    Runnable, View.OnClickListener {

    override fun onClick(v: View) = run()

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as CallsOngoingActionsFragment
                val uri = CallMatcher.getCallUri(BlockingPolicy.getActiveCall()) ?: return
                if (ActivityStateChecker.isFragmentValid(fragment)) {
                    fragment.handleCallAction(uri, true)
                }
            }
            1 -> {
                val fragment = target as BroadcastChatFragment
                fragment.refreshSendState()
                fragment.bindChatView()
            }
            6 -> {
                val fragment = target as ChatListFragment
                if (ActivityStateChecker.isFragmentValid(fragment)) {
                    fragment.updateActionModeTitle()
                    fragment.updateMenuItems()
                    fragment.refreshVisibleItems()
                }
            }
            else -> AppLog.warning("ViewClickListener", "run", "unknown kind=$kind for $target")
        }
    }
}
