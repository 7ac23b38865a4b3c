package com.ixvano.android.msg.push

import android.app.NotificationManager
import android.content.Context
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.Session
import com.ixvano.android.msg.db.WmcDatabase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ChatTarget
import unnamed.ConfigHolder
import unnamed.AppLog
import unnamed.MessageFilters
import unnamed.Notification
import unnamed.NotificationFactory
import unnamed.NotificationReadyCallback
import unnamed.PushAckSender
import unnamed.PushHandler
import unnamed.PendingResult
import unnamed.PushNotification
import unnamed.RichCardNotificationTask
import unnamed.SyncPushData
import unnamed.SyncState
import unnamed.SyncStateObserver
import unnamed.UriUtils

/**
 * Follows the full synchronisation of the push messages: each received push is stored in
 * SYNC_PUSH_DATA ([onPushReceived]) until the engine has synced the message it announces.
 * [syncState] goes to [SyncState.SYNCING] when a sync starts ([reg] of the first group) and to
 * [SyncState.SYNCED] once every group is done. The items of one group are waited for together
 * ([FullSyncCompletionHandler]): an item counts once its message is stored, or once its push is
 * acknowledged ([acknowledge]); after the last item of a group the next group is registered.
 * The pushes stored by earlier runs form the first group once the account registers ([start]); a push
 * received during a sync is a group of its own, after those already waited for.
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

    private const val KEY_MESSAGE_ID = "messageId"

    /** The message id to which an acknowledged push's item is completed (its message is not looked for). */
    private const val NO_MESSAGE_ID = -1

    /** The results of the items waiting for their message, by sync id. */
    private val pending = ConcurrentHashMap<String, PendingResult<Int>>()

    /** The sync ids acknowledged before their item was waited for (its group still queued). */
    private val acknowledged = ConcurrentHashMap.newKeySet<String>()

    /** The groups of the running sync. */
    private var groups = CopyOnWriteArrayList<List<SyncPushData>>()

    /** The push notifications shown, by the id of the message each announced once it is stored ([pushState]). */
    private val shownPushes = ConcurrentHashMap<Int, PushNotification>()

    /**
     * A push came in with [data]: it is stored and waited for until its message ("messageId") is synced.
     * A push that carries its message ("message" from "peer") shows its notification once its ack is
     * answered by the ack server the configuration names ([ConfigHolder.ackUrl]).
     */
    @JvmStatic
    fun onPushReceived(data: Map<String, String>) {
        val syncId = data[KEY_MESSAGE_ID]
        if (syncId.isNullOrEmpty()) {
            AppLog.warn(TAG, "onPushReceived", "No message id, ignored. data=$data")
            return
        }
        val item = SyncPushData(syncId, data)
        WmcDatabase.getInstance().syncPushDataDao().insert(item)
        listenForFullSync(listOf(item))
        val push = notificationData(syncId, data) ?: return
        RichCardNotificationTask(push).createNotification()
            .addCallback(NotificationReadyCallback(PushHandler(PushAckSender(MessageFilters.defaultInstance, ConfigHolder.ackUrl)), push))
    }

    /** What the push [data] tells of its message, acknowledged as [syncId]; null when it carries none. */
    private fun notificationData(syncId: String, data: Map<String, String>): PushNotificationData? {
        val peer = UriUtils.parse(data["peer"]) ?: return null
        val text = data["message"] ?: return null
        return PushNotificationData.RichCard(syncId, data["pnVersion"].orEmpty(), System.currentTimeMillis(), ChatTarget(peer), syncId,
            data["conversationId"]?.let { PushNotificationData.RichCard.ConversationInfo(it, data["title"].orEmpty()) },
            PushNotificationData.RichCard.ContentType(data["contentType"] ?: "text/plain"),
            PushNotificationData.RichCard.Message(text), data["sender"]?.let { PushNotificationData.RichCard.Sender(it) })
    }

    /** Once the account registers, waits for the messages of the pushes stored by earlier runs ([listenForFullSync]). */
    @JvmStatic
    fun start() {
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent { state, _, _, _ ->
            if (state == Session.SessionState.REG_STATE_REGISTERED) {
                listenForFullSync()
            }
        }
    }

    /** Waits for the pushes that earlier runs stored and whose messages are not synced yet (unless a sync runs). */
    @JvmStatic
    fun listenForFullSync() {
        if (syncState.value != SyncState.SYNCING) {
            listenForFullSync(WmcDatabase.getInstance().syncPushDataDao().getUnsynced())
        }
    }

    @Synchronized
    private fun listenForFullSync(group: List<SyncPushData>) {
        if (syncState.value == SyncState.SYNCING) {
            groups.add(group)
            return
        }
        groups = CopyOnWriteArrayList(listOf(group))
        reg(0, groups)
    }

    /** Waits for the items of group [index] of [groups]. */
    @JvmStatic
    fun reg(index: Int, groups: List<List<SyncPushData>>) {
        synchronized(this) {
            if (index !in groups.indices) {
                syncState.update(SyncState.SYNCED)
                return
            }
        }
        if (syncState.value != SyncState.SYNCING) {
            syncState.update(SyncState.SYNCING)
        }
        val group = groups[index]
        AppLog.debug(TAG, "reg", "group=$index of ${groups.size}, items=${group.size}")
        if (group.isEmpty()) {
            reg(index + 1, groups)
            return
        }
        val pendingIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
        group.forEach { pendingIds.add(it.syncId) }
        for (item in group) {
            getMessageIdForSyncId(item).whenComplete(FullSyncCompletionHandler(item, pendingIds, index, groups))
        }
    }

    /** The id of [item]'s message once the engine has stored it; the stored row is then marked synced. */
    private fun getMessageIdForSyncId(item: SyncPushData): PendingResult<Int> {
        val result = PendingResult<Int>(null)
        pending[item.syncId] = result
        result.whenComplete {
            pending.remove(item.syncId, result)
            WmcDatabase.getInstance().syncPushDataDao().update(SyncPushData(item.syncId, item.data, true, item.creationTime))
        }
        if (acknowledged.remove(item.syncId)) {
            result.complete(NO_MESSAGE_ID)
            return result
        }
        COMLibApp.comLibCoreInstance().apis().history().getMessageIdForSyncId({ messageId -> result.complete(messageId) }, item.syncId)
        return result
    }

    /** The push [notification] is shown: the message it announces goes by it once stored ([pushState]). */
    @JvmStatic
    fun pushShown(notification: PushNotification) {
        COMLibApp.comLibCoreInstance().apis().history().getMessageIdForSyncId({ shownPushes[it] = notification }, notification.syncId)
    }

    /**
     * The push state of the notification of [message] ([unnamed.PushStateVerifyCallback]): 2 while the
     * notification of its push still shows (it is then removed, the message's own taking its place), 0
     * once the user dismissed it, 1 when no push of it was shown.
     */
    @JvmStatic
    fun pushState(message: ChatMessage): Notification<Int> {
        val push = shownPushes.remove(message.id) ?: return NotificationFactory.completed(1)
        val manager = COMLibApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val showing = manager.activeNotifications.any { it.id == push.id && it.tag == push.type.toString() }
        if (showing) {
            push.dismissNotification()
        }
        return NotificationFactory.completed(if (showing) 2 else 0)
    }

    /** The push message [ackId] was handled: the item waiting for it is synced (at once, or once its group is waited for). */
    @JvmStatic
    fun acknowledge(ackId: String) {
        acknowledged.add(ackId)
        val result = pending[ackId] ?: return
        if (acknowledged.remove(ackId)) {
            AppLog.debug(TAG, "acknowledge", "ackId=$ackId")
            result.complete(NO_MESSAGE_ID)
        }
    }
}
