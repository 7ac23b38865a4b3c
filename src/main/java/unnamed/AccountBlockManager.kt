package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.blacklist.BlackListManager

/** Whether peers are blocked or restricted for the user's accounts. */
object AccountBlockManager {
    /** Whether the peer [uri] is blocked. */
    @JvmStatic
    fun isBlocked(uri: URI?): Boolean = uri != null && BlackListManager.getInstance().isBlocked(uri)

    /** Whether what the peer [uri] shares (presence, status) is hidden: it is blocked or marked as junk. */
    @JvmStatic
    fun isRestricted(uri: URI?): Boolean = isBlocked(uri) || BlackListState.isJunk(uri)

    /** Whether the peer [uri] is one of the [accounts] (the operator's or the authorized ones). */
    @JvmStatic
    fun isInAccounts(uri: URI?, accounts: AccountSet): Boolean = accounts.contains(uri)
}
