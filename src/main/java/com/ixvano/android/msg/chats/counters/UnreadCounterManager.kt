package com.ixvano.android.msg.chats.counters

import unnamed.UnreadCounterManagerImpl

/** Counts the unread messages of the conversations. */
interface UnreadCounterManager {

    /** The unread messages of all conversations. */
    val totalUnread: Int

    companion object {
        @JvmStatic
        fun getInstance(): UnreadCounterManager = UnreadCounterManagerImpl.instance
    }
}
