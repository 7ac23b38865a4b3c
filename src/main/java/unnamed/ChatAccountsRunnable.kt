/*
 * Runs one of three unrelated jobs, chosen by kind. Each branch casts first and second directly,
 * so callers must pair each kind with the argument types that branch expects. Kind 0 walks the
 * block list and unblocks entries found in either account set. Kind 1 clears a pending count and
 * refreshes the chat list view. Any other kind hands a chat entry list to a SIM card checker.
 */
package unnamed

import com.ixvano.android.msg.blacklist.BlackListManager

class ChatAccountsRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The blacklisted accounts.
                val blackList = (BlackListManager.getInstance() as BlackListManagerImpl).getBlockedUris()
                // An empty block list ends the job early after logging, so neither account set is
                // cast or read.
                if (blackList.isEmpty()) {
                    Logger.debug(
                        "ChatAccountsManager", "unblockOperatorAndAuthorizedAccounts.Runnable",
                        "There's no blocked peers available!"
                    )
                    return
                }

                // Unblock operator and authorized Uris that are on the block list.
                for (uri in blackList) {
                    // Contactable peers stay blocked, and they are skipped before either account
                    // set is consulted.
                    if (ChatPeerUtils.isContactable(uri)) {
                        Logger.debug(
                            "ChatAccountsManager",
                            "unblockOperatorAndAuthorizedAccounts.Runnable",
                            "Contactable account: discarding unblock. Uri=${uri.username}"
                        )
                        continue
                    }

                    // The operator set is checked first, so a uri found in both sets is unblocked
                    // once, through this branch. A uri found in neither set stays blocked.
                    if (AccountBlockManager.isInAccounts(uri, first as AccountSet)) {
                        // Unblock operator account.
                        Logger.debug(
                            "ChatAccountsManager",
                            "unblockOperatorAndAuthorizedAccounts.Runnable",
                            "Unblocking operator account! Uri=${uri.username}"
                        )
                        (BlackListManager.getInstance() as BlackListManagerImpl).unblock(null, uri)
                    } else if (AccountBlockManager.isInAccounts(uri, second as AccountSet)) {
                        // Unblock authorized account.
                        Logger.debug(
                            "ChatAccountsManager",
                            "unblockOperatorAndAuthorizedAccounts.Runnable",
                            "Unblocking authorized account! Uri=${uri.username}"
                        )
                        (BlackListManager.getInstance() as BlackListManagerImpl).unblock(null, uri)
                    }
                }
            }
            1 -> {
                // The pending count is zeroed before the list view refresh is triggered.
                val controller = first as ChatListController
                (second as HistoryState).pendingCount = 0
                controller.presenter.listView.refresh()
            }

            else -> {
                val list = second as ArrayList<ChatEntry>
                (first as SimCardsChecker).checkSimCards(list)
            }
        }
    }
}
