package com.ixvano.android.msg.chats.history

import unnamed.HistoryManagerImpl

/**
 * The app's history manager: loads the message history of conversations from the COMLib history
 * and passes its change events on to the app's listeners. The one instance is a
 * [HistoryManagerImpl] (also reached as [unnamed.HistoryEntriesListener]).
 */
interface HistoryManager {

    companion object {
        @Volatile
        private var instance: HistoryManagerImpl? = null

        /** The one history manager, built on first use. */
        @JvmStatic
        fun getInstance(): HistoryManager {
            instance?.let { return it }
            synchronized(HistoryManager::class.java) {
                return instance ?: HistoryManagerImpl().also { instance = it }
            }
        }
    }
}
