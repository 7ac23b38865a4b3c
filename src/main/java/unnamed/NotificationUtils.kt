package unnamed

/** Settings and text helpers of message notifications. */
object NotificationUtils {
    /** Vibration modes of [getVibrateMode]. */
    const val VIBRATE_OFF = 0
    const val VIBRATE_DEFAULT = 1

    /** Whether flash messages (class 0 SMS) are shown as notifications. */
    @JvmStatic
    fun isFlashEnabled(): Boolean =
        PreferenceStore.getInstance(true).getBoolean("setting_flash_messages", true)

    /** The vibration mode of message notifications: [VIBRATE_DEFAULT] unless turned off. */
    @JvmStatic
    fun getVibrateMode(): Int =
        if (PreferenceStore.getInstance(true).getBoolean("setting_notification_vibrate", true)) VIBRATE_DEFAULT else VIBRATE_OFF

    /**
     * The text of a message as a notification shows it: one line, its whitespace collapsed, and
     * at most [MAX_LENGTH] characters.
     */
    @JvmStatic
    fun formatContent(content: String?): String? {
        if (content == null) {
            return null
        }
        val text = content.replace(Regex("\\s+"), " ").trim()
        return if (text.length > MAX_LENGTH) text.substring(0, MAX_LENGTH - 1) + "\u2026" else text
    }

    private const val MAX_LENGTH = 200
}
