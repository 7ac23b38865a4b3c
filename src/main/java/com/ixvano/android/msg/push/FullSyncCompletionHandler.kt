/*
 * Runs when one sync item of a group finishes. It takes the item's id out of the group's shared
 * pending set. Once that set is empty, the whole sync is marked SYNCED if this was the last group;
 * otherwise PushNotificationsManager.reg starts on the next group.
 */
package com.ixvano.android.msg.push

import unnamed.Logger
import unnamed.SyncPushData
import unnamed.SyncState

class FullSyncCompletionHandler(
    @JvmField val syncItem: SyncPushData,
    @JvmField val pendingIds: MutableSet<String>,
    @JvmField val index: Int,
    @JvmField val groups: List<List<SyncPushData>>
) : (Int) -> Unit {
  override fun invoke(messageId: Int) {
    // The count is logged before the removal, so it still includes this item.
    Logger.debug(
      "PushNotificationsManager", "listenForFullSync.forEach.getMessageIdForSyncId",
      "${syncItem.syncId} fully synced, ${pendingIds.size} still to go")
    pendingIds.remove(syncItem.syncId)
    if (pendingIds.isEmpty()) {
      if (index == groups.lastIndex) {
        Logger.info(
          "PushNotificationsManager", "listenForFullSync.forEach.getMessageIdForSyncId", "Sync finished")
        PushNotificationsManager.syncState.update(SyncState.SYNCED)
      } else {
        PushNotificationsManager.reg(index + 1, groups)
      }
    }
  }
}
