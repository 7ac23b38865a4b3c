package com.ixvano.android.msg.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.witsoftware.libs.notifications.NotificationController
import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IGetNotificationCallback
import com.witsoftware.libs.notifications.callbacks.IGetTypeNotificationsCallback
import com.witsoftware.libs.notifications.callbacks.IValidator
import unnamed.ContactUtils
import unnamed.ContactsDataSource
import unnamed.AppLog
import unnamed.RestoreAwareReceiver

/**
 * Posts and dismisses the app's notifications through the notifications library's
 * [NotificationController]. A notification is known by its type (the app's kind of notification)
 * and an id unique within that type; posting one of the same type and id replaces it. The
 * controller keeps what is needed to restore the notifications after a restart; the restoration
 * runs when the helper is made (by [getInstance] or by reading [restoreHandler]), and
 * [restoreHandler] tells when it is over (receivers that hold intents back until then wait for
 * it).
 */
class NotificationHelper private constructor(context: Context) {

    /** The state of the restoration of the notifications of an earlier run. */
    class RestoreHandler {
        /** Told once, when the restoration is over; lock on this list to read or change it. */
        val listeners: MutableList<RestoreAwareReceiver> = ArrayList()

        /** True once the restoration is over. */
        @Volatile
        var restored: Boolean = false
            private set

        /** Marks the restoration over and tells the listeners, each once. */
        fun finish() {
            val waiting: List<RestoreAwareReceiver>
            synchronized(listeners) {
                restored = true
                waiting = ArrayList(listeners)
                listeners.clear()
            }
            for (listener in waiting) {
                listener.onNotificationsRestored()
            }
        }
    }

    private val controller = NotificationController(context)

    init {
        // Rebuilding the notifications of an earlier run is the app's part; none is rebuilt here,
        // so the controller drops what it kept of them.
        controller.startNotificationsRestoration { notifications, callback ->
            AppLog.debug(TAG, "startNotificationsRestoration", "notifications=" + notifications.size)
            callback.onNotificationsRestored(emptyList<Any>())
            handler.finish()
        }
    }

    /** Posts [notification], replacing the one of the same type and id. */
    fun createNotification(notification: SimpleNotification) {
        createNotification(notification, null)
    }

    /** Posts [notification] unless [validator] refuses it. */
    fun createNotification(notification: SimpleNotification, validator: IValidator?) {
        AppLog.debug(TAG, "createNotification", "type=" + notification.type + ", id=" + notification.id)
        controller.createNotification(notification, validator)
    }

    fun dismissNotification(type: Int, id: Int) {
        AppLog.debug(TAG, "dismissNotification", "type=$type, id=$id")
        controller.dismissNotification(type, id)
    }

    /** Dismisses the notification of this type and id when [validator] accepts it. */
    fun dismissNotification(type: Int, id: Int, validator: IValidator) {
        controller.getNotification(type, id) { notification ->
            if (notification != null && validator.isValid(notification)) {
                dismissNotification(type, id)
            }
        }
    }

    /** Dismisses every notification of [type]. */
    fun dismissTypeNotification(type: Int) {
        controller.getNotifications(type) { notifications ->
            for (notification in notifications) {
                controller.dismissNotification(notification.type, notification.id)
            }
        }
    }

    /** Answers with the notification of this type and id, or null. */
    fun getNotification(type: Int, id: Int, callback: IGetNotificationCallback) {
        controller.getNotification(type, id, callback)
    }

    /** Answers with the notifications of [type], oldest first. */
    fun getNotificationsFromType(type: Int, callback: IGetTypeNotificationsCallback) {
        controller.getNotifications(type, callback)
    }

    companion object {
        private const val TAG = "NotificationHelper"

        /** Type and id of the notification that asks the user to open the app. */
        private const val ATTENTION_TYPE = 0
        private const val ATTENTION_ID = 1740249316

        private val handler = RestoreHandler()

        /**
         * The state of the restoration. Reading it makes the helper (which starts the restoration)
         * once the application is up.
         */
        @JvmStatic
        val restoreHandler: RestoreHandler
            get() {
                if (instance == null && COMLibApp.getContext() != null) {
                    getInstance()
                }
                return handler
            }

        @Volatile
        private var instance: NotificationHelper? = null

        @JvmStatic
        fun getInstance(): NotificationHelper {
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                val created = NotificationHelper(COMLibApp.getContext())
                instance = created
                return created
            }
        }

        /** Same as [getInstance]. */
        @JvmStatic
        fun getController(): NotificationHelper = getInstance()

        /**
         * Asks the user to open the app (the messaging engine needs the app in the foreground to
         * go on): posts a notification that opens it; [silent] posts it without sound or
         * vibration.
         */
        @JvmStatic
        fun requestAttention(silent: Boolean) {
            AppLog.debug(TAG, "requestAttention", "silent=$silent")
            val context = COMLibApp.getContext()
            val channelId = NotificationChannels.getChannelId(context, NotificationChannels.GENERAL)
            val notification = object : SimpleNotification(ATTENTION_TYPE, ATTENTION_ID, channelId) {
                override fun build(context: Context): NotificationCompat.Builder {
                    val builder = super.build(context)
                        .setContentTitle(context.getString(R.string.notification_request_attention_title))
                        .setContentText(context.getString(R.string.notification_request_attention_text))
                        .setAutoCancel(true)
                        .setSilent(silent)
                    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    if (launch != null) {
                        builder.setContentIntent(PendingIntent.getActivity(context, ATTENTION_ID, launch,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                    }
                    return builder
                }
            }
            getInstance().createNotification(notification)
        }

        /**
         * Answers [callback], on this thread, whether [notification] may be shown: the app's
         * notifications are on and its channel is not blocked.
         */
        @JvmStatic
        fun prepare(notification: SimpleNotification, callback: (Boolean) -> Unit) {
            val context = COMLibApp.getContext()
            var allowed = NotificationManagerCompat.from(context).areNotificationsEnabled()
            val channelId = notification.channelId
            if (allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
                val channel = getNotificationManager(context)?.getNotificationChannel(channelId)
                allowed = channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
            }
            callback(allowed)
        }

        /** Posts [notification] when [allowed] (the answer of [prepare]). */
        @JvmStatic
        fun post(notification: SimpleNotification, allowed: Boolean) {
            if (!allowed) {
                AppLog.info(TAG, "post", "Notifications are blocked, not posting type=" + notification.type +
                        ", id=" + notification.id)
                return
            }
            getInstance().createNotification(notification)
        }

        @JvmStatic
        fun getNotificationManager(context: Context?): NotificationManager? =
            NotificationChannels.getNotificationManager(context)

        /** The app's notification channels; none before Android 8. */
        @JvmStatic
        fun getChannels(manager: NotificationManager): List<NotificationChannel> =
            NotificationChannels.getNotificationChannels(manager)

        /** The channel with this id among [channels], or null. */
        @JvmStatic
        fun findChannel(id: String?, channels: List<NotificationChannel>?): NotificationChannel? {
            if (id == null || channels == null) {
                return null
            }
            return channels.firstOrNull { it.id == id }
        }

        /**
         * The name to show for [uri]: its display name, else the name of the contact with its
         * number (in NAB mode the network address book's, else the phone's), else the number or user name.
         */
        @JvmStatic
        fun getDisplayName(context: Context, uri: URI?): String {
            if (uri == null) {
                return ""
            }
            val alias = uri.alias
            if (!alias.isNullOrEmpty()) {
                return alias
            }
            val number = uri.getUsername(false) ?: ""
            if (number.isNotEmpty()) {
                val contactName = if (ContactUtils.getContactsDataSource() == ContactsDataSource.NAB) {
                    ContactUtils.getDisplayName(uri)
                } else findContactName(context, number)
                if (!contactName.isNullOrEmpty()) {
                    return contactName
                }
                return uri.username ?: number
            }
            return uri.toString(1) ?: ""
        }

        private fun findContactName(context: Context, number: String): String? {
            val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            return try {
                context.contentResolver.query(lookup, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                    null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else null
                }
            } catch (e: SecurityException) {
                // Without the contacts permission the number is shown.
                null
            } catch (e: RuntimeException) {
                AppLog.warn(TAG, "getDisplayName", "Contact lookup failed: $e")
                null
            }
        }
    }
}
