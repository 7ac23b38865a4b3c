package unnamed

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import com.ixvano.android.msg.notifications.NotificationChannelUtils
import com.ixvano.android.msg.notifications.NotificationChannels

/**
 * Gives every notification channel of the app the vibration [vibrate], once their notifications
 * were dismissed (see [VibrateSettingHandler.applyVibrateSetting]). A channel's vibration cannot
 * change once made, so each channel that differs is made again under a new id
 * ([NotificationChannelUtils.getBaseChannelId]) with the same settings otherwise.
 */
class VibrateCallback(@JvmField val context: Context, @JvmField val vibrate: Boolean) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = NotificationChannels.getNotificationManager(context) ?: return
        for (current in NotificationChannels.getNotificationChannels(manager)) {
            if (current.shouldVibrate() == vibrate) continue
            val updated = NotificationChannel(NotificationChannelUtils.getBaseChannelId(current), current.name, current.importance)
            updated.description = current.description
            updated.setSound(current.sound, current.audioAttributes)
            updated.setShowBadge(current.canShowBadge())
            updated.enableVibration(vibrate)
            manager.deleteNotificationChannel(current.id)
            manager.createNotificationChannel(updated)
            AppLog.debug("VibrateCallback", "run", "channel=${current.id}, vibrate=$vibrate")
        }
    }
}
