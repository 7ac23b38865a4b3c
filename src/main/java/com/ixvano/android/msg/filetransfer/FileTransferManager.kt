package com.ixvano.android.msg.filetransfer

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.util.SparseArray
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import unnamed.ActivityUtils
import unnamed.AppNotification
import unnamed.FileTransferManagerImpl
import unnamed.FileTransferUtils
import unnamed.IntentCreator
import unnamed.AppLog
import unnamed.NotificationIds
import unnamed.ThemeResolver

/**
 * The app's file transfer manager: the one [FileTransferManagerImpl] ([getInstance], [sender]),
 * and the handling of incoming file transfers. An incoming file waiting to be accepted is accepted
 * at once when it is to be accepted automatically and fits the free storage, otherwise the user is
 * told by its chat's notification with an accept action; one that does not fit is kept in
 * [pendingTransfers] (guarded by [lock]) and the user is told by a notification with retry and
 * cancel actions (the actions are handled by [NotificationBroadcastReceiver]).
 */
object FileTransferManager {

    private const val TAG = "FileTransferManager"

    /** Type and id of the notification of transfers waiting for storage space. */
    const val PENDING_NOTIFICATION_TYPE = 27
    const val PENDING_NOTIFICATION_ID = 1922723883

    /** Guards [pendingTransfers]. */
    @JvmField
    val lock = Any()

    /** The incoming transfers that did not fit the free storage, by transfer id. */
    @JvmField
    val pendingTransfers = SparseArray<FileTransferInfo>()

    /** The thread file work (saving, preparing) of the manager runs on. */
    @JvmStatic
    val handler: Handler by lazy {
        val thread = HandlerThread(TAG)
        thread.start()
        Handler(thread.looper)
    }

    /** The one manager. */
    @JvmField
    val sender: FileTransferManagerImpl = FileTransferManagerImpl()

    /** The one manager (same as [sender]). */
    @JvmStatic
    fun getInstance(): FileTransferManagerImpl = sender

    /**
     * Handles each transfer the engine reports added ([startTransfer]); a pending transfer that
     * leaves the waiting state (accepted) is pending no more.
     */
    @JvmStatic
    fun subscribeNotifications() {
        val conversation = COMLibApp.comLibInstance().apis().conversation()
        conversation.subscribeFileTransferAddedEvent { startTransfer(it) }
        conversation.subscribeFileTransferStateChangedEvent { _, id, state, _ ->
            if (state != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
                synchronized(lock) { pendingTransfers.remove(id) }
            }
        }
    }

    /** Handles a new incoming transfer with the default options: no automatic accept. */
    @JvmStatic
    fun startTransfer(info: FileTransferInfo) {
        startTransfer(info, info.isDisplayed, false, true, false, null, null)
    }

    /**
     * Handles an incoming file transfer: a file waiting to be accepted is accepted when
     * [autoAccept] and it fits the free storage; with [notify], the user is told of one that is
     * not accepted and not seen yet, and of one that does not fit, which is kept pending.
     *
     * @param displayed whether the message of the transfer was already seen
     * @param fromHistory whether the transfer was found in the history rather than just received
     * @param target the chat the transfer belongs to, or null
     * @param extra what the caller knows of the sender (a chatbot), for the log
     */
    @JvmStatic
    fun startTransfer(
        info: FileTransferInfo,
        displayed: Boolean,
        fromHistory: Boolean,
        notify: Boolean,
        autoAccept: Boolean,
        target: Any?,
        extra: Any?,
    ) {
        AppLog.debug(TAG, "startTransfer", "info=$info displayed=$displayed fromHistory=$fromHistory autoAccept=$autoAccept target=$target extra=$extra")
        if (!info.isIncoming || info.state != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
            return
        }
        if (!FileTransferUtils.canAcceptSize(info.fileSize)) {
            synchronized(lock) {
                pendingTransfers.put(info.id, info)
            }
            if (notify) {
                notifyPendingTransfer(info)
            }
            return
        }
        if (autoAccept) {
            COMLibApp.comLibInstance().apis().conversation().acceptFile(info.id, null)
        } else if (notify && !displayed) {
            notifyIncomingTransfer(info)
        }
    }

    /** Tells the user that the peer of [info] sent a file, with an action to accept it; a tap opens the chat. */
    private fun notifyIncomingTransfer(info: FileTransferInfo) {
        val context = COMLibApp.getContext()
        val peer = info.peer
        val notification = AppNotification(5, NotificationIds.forUri(peer),
            NotificationChannels.channelFor(context, NotificationChannels.MESSAGES))
        val sender = NotificationHelper.getDisplayName(context, peer)
        notification.setTitle(sender)
        notification.setText(context.getString(R.string.notification_ticker_joyn_file_transfer, sender))
        notification.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationNewMessageIcon))
        notification.setAutoCancel(true)
        notification.contentIntent = PendingIntent.getActivity(context, info.id, IntentCreator.chatIntent(context, peer),
            ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false))
        val accept = Intent(context, NotificationBroadcastReceiver::class.java).setAction("notification_ft_accept")
            .putExtra("notification_ft_id", info.id)
            .putExtra("notification_ft_size", info.fileSize)
            .putExtra("notification_ft_accept_uri", peer)
            .putExtra("notification_is_group_chat", GroupChatUtils.isGroupChatURI(peer))
        notification.addAction(context.getString(R.string.dialog_accept),
            PendingIntent.getBroadcast(context, info.id, accept, ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)), 0)
        NotificationHelper.getInstance().createNotification(notification)
    }

    /** Same as [startTransfer]. */
    @JvmStatic
    fun processTransfer(
        info: FileTransferInfo,
        displayed: Boolean,
        fromHistory: Boolean,
        notify: Boolean,
        autoAccept: Boolean,
        target: Any?,
        extra: Any?,
    ) = startTransfer(info, displayed, fromHistory, notify, autoAccept, target, extra)

    /** Same as [startTransfer], for a transfer whose notification is restored. */
    @JvmStatic
    fun restoreFileTransfer(
        info: FileTransferInfo,
        displayed: Boolean,
        fromHistory: Boolean,
        notify: Boolean,
        autoAccept: Boolean,
        target: Any?,
        extra: Any?,
    ) = startTransfer(info, displayed, fromHistory, notify, autoAccept, target, extra)

    /**
     * Tells the user that [info] (and any other pending transfer) waits for storage space, with
     * actions to retry and to cancel.
     */
    @JvmStatic
    fun notifyPendingTransfer(info: FileTransferInfo) {
        AppLog.debug(TAG, "notifyPendingTransfer", "info=$info")
        val context = COMLibApp.getContext()
        val notification = AppNotification(
            PENDING_NOTIFICATION_TYPE, PENDING_NOTIFICATION_ID,
            NotificationChannels.channelFor(context, "GENERAL_NOTIFICATION_CHANNEL")
        )
        notification.setTitle(context.getString(R.string.dialog_filetransfer_low_storage_space_title))
        notification.setText(context.getString(R.string.dialog_filetransfer_low_storage_space_description))
        notification.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationIcon))
        notification.setAutoCancel(true)
        notification.addAction(context.getString(R.string.dialog_retry), actionIntent("notification_ft_retry"), 0)
        val cancel = actionIntent("notification_ft_cancel")
        notification.addAction(context.getString(R.string.dialog_cancel), cancel, 0)
        notification.deleteIntent = cancel
        NotificationHelper.getInstance().createNotification(notification)
    }

    private fun actionIntent(action: String): PendingIntent {
        val context = COMLibApp.getContext()
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
        intent.action = action
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false))
    }
}
