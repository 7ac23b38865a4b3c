package com.ixvano.android.msg.push

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.Logger3
import unnamed.SyncPushData
import unnamed.SyncState
import unnamed.SyncStateObserver

/**
 * Follows the full synchronisation of the push messages: [syncState] goes to
 * [SyncState.SYNCING] when a sync starts ([reg] of the first group) and to [SyncState.SYNCED]
 * once every group is done. The items of one group are waited for together: an item already
 * synced counts at once, the others when their push message is acknowledged ([acknowledge]);
 * after the last item of a group the next group is registered (as FullSyncCompletionHandler
 * does).
 */
object PushNotificationsManager {

    private const val TAG = "PushNotificationsManager"

    /** A [SyncState] that tells its observers of each change. */
    class ObservableSyncState(initial: SyncState) {
        @Volatile
        var value: SyncState = initial
            private set

        private val observers = CopyOnWriteArrayList<SyncStateObserver>()

        fun addObserver(observer: SyncStateObserver) {
            observers.addIfAbsent(observer)
        }

        fun removeObserver(observer: SyncStateObserver) {
            observers.remove(observer)
        }

        /** Sets the state and tells the observers. */
        fun update(state: SyncState) {
            value = state
            for (observer in observers) {
                observer.onChanged(state)
            }
        }
    }

    @JvmField
    val syncState = ObservableSyncState(SyncState.NOT_SYNCED)

    /** The completions of the items waiting for their push message, by sync id. */
    private val pending = ConcurrentHashMap<String, () -> Unit>()

    /** Waits for the items of group [index] of [groups]. */
    @JvmStatic
    fun reg(index: Int, groups: List<List<SyncPushData>>) {
        if (index !in groups.indices) {
            syncState.update(SyncState.SYNCED)
            return
        }
        if (syncState.value != SyncState.SYNCING) {
            syncState.update(SyncState.SYNCING)
        }
        val group = groups[index]
        Logger3.debug(TAG, "reg", "group=$index of ${groups.size}, items=${group.size}")
        if (group.isEmpty()) {
            reg(index + 1, groups)
            return
        }
        val pendingIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
        group.forEach { pendingIds.add(it.syncId) }
        for (item in group) {
            val completion = { complete(item, pendingIds, index, groups) }
            if (item.wasSynced) {
                completion()
            } else {
                pending[item.syncId] = completion
            }
        }
    }

    /** The push message [ackId] was handled: the item waiting for it is synced. */
    @JvmStatic
    fun acknowledge(ackId: String) {
        val completion = pending.remove(ackId) ?: return
        Logger3.debug(TAG, "acknowledge", "ackId=$ackId")
        completion()
    }

    /** [item] of group [index] is synced: after the last item of the group the next one starts. */
    private fun complete(item: SyncPushData, pendingIds: MutableSet<String>, index: Int, groups: List<List<SyncPushData>>) {
        if (!pendingIds.remove(item.syncId) || pendingIds.isNotEmpty()) {
            return
        }
        if (index == groups.lastIndex) {
            Logger3.info(TAG, "complete", "Sync finished")
            syncState.update(SyncState.SYNCED)
        } else {
            reg(index + 1, groups)
        }
    }
}
