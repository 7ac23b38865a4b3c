package com.ixvano.android.msg.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import unnamed.AppLog

/**
 * The app's notification channels (Android 8 and later). The app's own channels are named
 * [GENERAL], [MESSAGES], [CALLS] and [CHATBOTS]; the channel id is that name, and the channel is
 * made, with its title and importance, the first time its id is asked for. A chat can have a
 * channel of its own, whose id is the chat's clean URI. Changing a channel's sound or vibration
 * means making it again, which dismisses the notifications it shows: [needsConfirmation] tells
 * when the user is to be asked first. Before Android 8 there are no channels, and these calls
 * only return the ids.
 */
object NotificationChannels {
    const val GENERAL = "GENERAL_NOTIFICATION_CHANNEL"
    const val MESSAGES = "MESSAGES_NOTIFICATION_CHANNEL"
    const val CALLS = "CALLS_NOTIFICATION_CHANNEL"
    const val CHATBOTS = "CHATBOTS_NOTIFICATION_CHANNEL"

    private const val TAG = "NotificationChannels"

    /** URI.toString format of the clean URI (scheme, user and host). */
    private const val URI_FORMAT_CLEAN = 1

    /**
     * The id of the channel [channel] (the one of its account, however often it was made again),
     * made first when it does not exist yet.
     */
    @JvmStatic
    fun getChannelId(context: Context, channel: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getNotificationManager(context)
            val current = manager?.let { findChannel(it, channel) }
            if (manager != null && current == null) {
                manager.createNotificationChannel(newChannel(context, channel))
                AppLog.debug(TAG, "getChannelId", "Created channel: $channel")
            }
            return current?.id ?: channel
        }
        return channel
    }

    /** The channel of the account [channel] that exists now, or null. */
    @JvmStatic
    fun findChannel(manager: NotificationManager, channel: String): NotificationChannel? =
        getNotificationChannels(manager).firstOrNull { NotificationChannelUtils.getAccountName(it.id) == channel }

    /** Same as [getChannelId]. */
    @JvmStatic
    fun channelId(context: Context, channel: String): String = getChannelId(context, channel)

    /** Same as [getChannelId]. */
    @JvmStatic
    fun channelFor(context: Context, channel: String): String = getChannelId(context, channel)

    /** Same as [getChannelId]. */
    @JvmStatic
    fun getOrCreateChannel(context: Context, channel: String): String = getChannelId(context, channel)

    @JvmStatic
    fun getNotificationManager(context: Context?): NotificationManager? =
        context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    /** The app's channels; none before Android 8. */
    @JvmStatic
    fun getNotificationChannels(manager: NotificationManager): List<NotificationChannel> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ArrayList(manager.notificationChannels) else emptyList()

    /** The ids of the channels that have notifications shown now; none before Android 8. */
    @JvmStatic
    fun getNotifiedChannelIds(manager: NotificationManager): Set<String> {
        val ids = LinkedHashSet<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (shown in manager.activeNotifications) {
                val channelId = shown.notification.channelId
                if (channelId != null) {
                    ids.add(channelId)
                }
            }
        }
        return ids
    }

    /**
     * Dismisses the app's notifications, except those of the running [keep] services (the
     * notifications that keep a service in the foreground), then runs [callback] on this thread.
     */
    @JvmStatic
    fun dismissNotifications(context: Context, keep: List<Class<*>>, callback: Runnable?) {
        val manager = getNotificationManager(context)
        if (manager == null) {
            AppLog.warn(TAG, "dismissNotifications", "Invalid notification manager!")
        } else {
            AppLog.debug(TAG, "dismissNotifications", "Keeping the notifications of " + keep.map { it.simpleName })
            for (shown in manager.activeNotifications) {
                if (shown.notification.flags and Notification.FLAG_FOREGROUND_SERVICE != 0) {
                    continue
                }
                // Notifications posted through NotificationHelper are tagged with their type.
                val type = shown.tag?.toIntOrNull()
                if (type != null) {
                    NotificationHelper.getInstance().dismissNotification(type, shown.id)
                } else {
                    manager.cancel(shown.tag, shown.id)
                }
            }
        }
        callback?.run()
    }

    /**
     * True when setting [sound] on the channel of the chat [chatUri] would dismiss notifications
     * shown now: the chat has a channel of its own, with another sound, that shows notifications.
     */
    @JvmStatic
    fun needsConfirmation(context: Context, chatUri: URI, sound: Uri?): Boolean = needsConfirmationFor(context, chatUri, sound)

    /** Sets [sound] as the notification tone of the chat [chatUri] (null for the default). */
    @JvmStatic
    fun updateRingtone(context: Context?, chatUri: URI?, sound: Uri?) {
        unnamed.RingtoneUtils.setChannelRingtone(context, chatUri, sound)
    }

    private fun needsConfirmationFor(context: Context, chatUri: URI, sound: Uri?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        val manager = getNotificationManager(context) ?: return false
        val channelId = chatUri.toString(URI_FORMAT_CLEAN) ?: return false
        val channel = manager.getNotificationChannel(channelId) ?: return false
        if (channel.sound == sound) {
            return false
        }
        return getNotifiedChannelIds(manager).contains(channelId)
    }

    private fun newChannel(context: Context, channel: String): NotificationChannel {
        val name: String
        val importance: Int
        when (channel) {
            GENERAL -> {
                name = context.getString(R.string.notification_channel_general_name)
                importance = NotificationManager.IMPORTANCE_DEFAULT
            }
            MESSAGES -> {
                name = context.getString(R.string.notification_channel_messages_name)
                importance = NotificationManager.IMPORTANCE_HIGH
            }
            CALLS -> {
                name = context.getString(R.string.notification_channel_calls_name)
                importance = NotificationManager.IMPORTANCE_HIGH
            }
            CHATBOTS -> {
                name = context.getString(R.string.notification_channel_chatbots_name)
                importance = NotificationManager.IMPORTANCE_HIGH
            }
            else -> {
                name = channel
                importance = NotificationManager.IMPORTANCE_DEFAULT
            }
        }
        return NotificationChannel(channel, name, importance)
    }
}
