package com.ixvano.android.msg.blacklist

import com.dortatra.wcl.URI
import unnamed.BlackListApi
import unnamed.BlackListManagerImpl

/**
 * The app's block list: the peers whose messages and calls the user refused. [getInstance]
 * returns the one implementation, [BlackListManagerImpl], which callers cast to for the full
 * interface (listeners, unblocking).
 */
interface BlackListManager : BlackListApi {
    /** Whether the peer is on the block list; a null peer never is. */
    fun isBlocked(uri: URI?): Boolean

    companion object {
        @JvmStatic
        fun getInstance(): BlackListManager = BlackListManagerImpl.instance
    }
}
