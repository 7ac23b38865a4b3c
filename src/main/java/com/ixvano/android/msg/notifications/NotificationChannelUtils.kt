package com.ixvano.android.msg.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import unnamed.AppLog

/**
 * Reads and remakes notification channels (Android 8 and later). A channel's id is its account
 * name: one of the app's channels ([NotificationChannels]) or the clean URI of the chat that has a
 * channel of its own, followed by "#" and a number once the channel was made again. A channel's
 * sound, lights and vibration cannot change once it is made, so changing them means deleting the
 * channel and making it again under a new id ([deleteChannel], [getBaseChannelId],
 * [createChannel]): made again under its old id, a deleted channel comes back with its old settings.
 */
object NotificationChannelUtils {
    private const val TAG = "NotificationChannelUtils"

    @JvmStatic
    fun getNotificationManager(context: Context?): NotificationManager? =
        NotificationChannels.getNotificationManager(context)

    /** The app's channels; none before Android 8. */
    @JvmStatic
    fun getChannels(manager: NotificationManager): List<NotificationChannel> =
        NotificationChannels.getNotificationChannels(manager)

    /** The account (app channel name or chat URI) the channel [channelId] belongs to. */
    @JvmStatic
    fun getAccountName(channelId: String): String = channelId.substringBefore('#')

    /** The id a remade [channel] is to have: the id of its account, with the next number. */
    @JvmStatic
    fun getBaseChannelId(channel: NotificationChannel): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getAccountName(channel.id) + "#" + (channel.id.substringAfter('#', "0").toInt() + 1)
        } else ""

    /** Deletes the channel [channelId] (and so dismisses its notifications). */
    @JvmStatic
    fun deleteChannel(context: Context, channelId: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = getNotificationManager(context) ?: return
        manager.deleteNotificationChannel(channelId)
        AppLog.debug(TAG, "deleteChannel", "Deleted channel: $channelId")
    }

    /** Makes the channel [channelId] with the given settings; returns its id. */
    @JvmStatic
    fun createChannel(
        context: Context,
        channelId: String,
        name: String,
        description: String?,
        importance: Int,
        lights: Boolean,
        sound: Uri?,
        vibration: Boolean,
        vibrationPattern: LongArray?,
        lightColor: Int
    ): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }
        val manager = getNotificationManager(context) ?: return channelId
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = description
        channel.enableLights(lights)
        channel.lightColor = lightColor
        channel.setSound(sound, android.media.AudioAttributes.Builder()
            .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build())
        channel.enableVibration(vibration)
        if (vibration && vibrationPattern != null) {
            channel.vibrationPattern = vibrationPattern
        }
        manager.createNotificationChannel(channel)
        AppLog.debug(TAG, "createChannel", "Created channel: $channelId")
        return channelId
    }
}
