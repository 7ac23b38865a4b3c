package unnamed

import com.dortatra.wcl.URI

/**
 * The block list manager as some callers cast it; the same object as [BlackListManagerImpl], which
 * implements it.
 */
interface DefaultBlackListManager {
    /** Takes the peer off the block list; the callback, if any, is told whether it worked. */
    fun unblock(callback: BlackListOperationCallback?, uri: URI?)
}
