package com.ixvano.android.msg.notifications

import android.os.Build
import com.dortatra.wcl.COMLibApp

/** The sounds of the conversations' notification channels. */
object NotificationSounds {

    /**
     * The conversations [peers] lose their own notification sound: their channels are deleted, so
     * they are made again with the default sound.
     */
    @JvmStatic
    fun removeRingtones(peers: Collection<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = NotificationChannels.getNotificationManager(COMLibApp.getContext()) ?: return
        peers.forEach { manager.deleteNotificationChannel(it) }
    }
}
