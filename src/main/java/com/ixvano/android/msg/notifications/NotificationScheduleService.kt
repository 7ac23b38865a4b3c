package com.ixvano.android.msg.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import unnamed.AppLog
import unnamed.NotificationChannelConfig

/**
 * The app's notification channels as some screens name them: the same as [NotificationChannels],
 * to which these calls go, plus changing a channel's sound.
 */
object NotificationScheduleService {

    private const val TAG = "NotificationScheduleService"

    @JvmStatic
    fun getNotificationManager(context: Context?): NotificationManager? =
        NotificationChannels.getNotificationManager(context)

    /** The ids of the channels that have notifications shown now. */
    @JvmStatic
    fun getActiveChannelIds(manager: NotificationManager): Set<String> =
        NotificationChannels.getNotifiedChannelIds(manager)

    /** The app's channels. */
    @JvmStatic
    fun getChannels(manager: NotificationManager): List<NotificationChannel> =
        NotificationChannels.getNotificationChannels(manager)

    /**
     * Dismisses the app's notifications except those keeping the [keep] services in the
     * foreground, then runs [callback].
     */
    @JvmStatic
    fun refreshForegroundServices(context: Context, keep: List<Class<*>>, callback: Runnable?) =
        NotificationChannels.dismissNotifications(context, keep, callback)

    /**
     * Gives the channel [channel] the sound [sound], played with [config]'s audio attributes. A
     * channel's sound cannot change once made, so the channel is made again under a new id with the
     * same name and importance; this dismisses the notifications it shows. Nothing to do before
     * Android 8.
     */
    @JvmStatic
    fun updateChannelSound(context: Context, channel: String, config: NotificationChannelConfig, sound: Uri?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getNotificationManager(context)
        if (manager == null) {
            AppLog.error(TAG, "updateChannelSound", "Invalid notification manager!")
            return
        }
        val channelId = NotificationChannels.getChannelId(context, channel)
        val current = manager.getNotificationChannel(channelId)
        if (current != null && current.sound == sound) return
        val name = current?.name ?: channelId
        val importance = current?.importance ?: NotificationManager.IMPORTANCE_HIGH
        val updated = NotificationChannel(current?.let { NotificationChannelUtils.getBaseChannelId(it) } ?: channelId, name, importance)
        current?.let {
            updated.description = it.description
            updated.enableVibration(it.shouldVibrate())
            updated.vibrationPattern = it.vibrationPattern
            updated.setShowBadge(it.canShowBadge())
        }
        updated.setSound(sound, config.audioAttributes)
        manager.deleteNotificationChannel(channelId)
        manager.createNotificationChannel(updated)
        AppLog.debug(TAG, "updateChannelSound", "channel=$channelId, sound=$sound")
    }
}
