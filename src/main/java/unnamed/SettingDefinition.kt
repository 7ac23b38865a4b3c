package unnamed

/** Setting keys ([SettingKey]) under the name the chat details screens use. */
object SettingDefinition {
    /** Whether a chatbot's messages can have a notification tone of their own. */
    @JvmField
    val CHATBOT_RINGTONE_ENABLED: SettingKey<Boolean> = SettingKey.CHATBOT_RINGTONE_ENABLED
}
