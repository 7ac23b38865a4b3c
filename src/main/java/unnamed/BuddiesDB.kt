package unnamed

import com.dortatra.wcl.URI

/** The user's blocked peers, as the screens that offer to unblock one see them. */
object BuddiesDB {

    /** Unblocks [uri]; [callback] is told whether it worked. */
    @JvmStatic
    fun requestUnblock(callback: BlackListOperationCallback?, uri: URI?) {
        (com.ixvano.android.msg.blacklist.BlackListManager.getInstance() as BlackListManagerImpl).unblock(callback, uri)
    }
}
