package unnamed

/** Told that the notification sound setting is reset to its default. */
fun interface SettingsResetListener {
    fun resetNotificationSoundSetting()
}
