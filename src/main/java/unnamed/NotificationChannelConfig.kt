package unnamed

import android.media.AudioAttributes

/**
 * How a notification channel plays its sound: the audio attributes given to the channel with the
 * sound.
 */
class NotificationChannelConfig(val audioAttributes: AudioAttributes) {

    companion object {
        /** Sound played as a notification (usage notification, content type sonification). */
        @JvmStatic
        fun getDefault(): NotificationChannelConfig = NotificationChannelConfig(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
    }
}
