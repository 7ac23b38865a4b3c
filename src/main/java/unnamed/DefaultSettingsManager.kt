package unnamed

/**
 * The settings manager as the chat details screens use it (implemented by [SettingsManagerImpl]):
 * the listeners of the per-peer chat settings, and the stored value of a setting by id.
 */
interface DefaultSettingsManager {
    /** The listeners of the per-peer chat settings. */
    val peerSettingsListeners: MutableSet<ChatViewListener>

    /** The stored on/off value of the setting [settingId], or [defaultValue] while none is. */
    fun getBooleanSetting(settingId: String, defaultValue: Boolean): Boolean
}
