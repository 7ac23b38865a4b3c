package com.ixvano.android.msg.chats

import unnamed.SyncManagerImpl
import java.util.concurrent.CopyOnWriteArraySet

/** Follows the synchronisation of the messages with the network, for the screens that show it. */
interface SyncManager {

    companion object {
        private val instance: SyncManagerImpl by lazy {
            SyncManagerImpl().also { it.listeners = CopyOnWriteArraySet() }
        }

        @JvmStatic
        fun getInstance(): SyncManager = instance
    }
}
