package unnamed

/**
 * The chat mute manager as the chat details screens use it; implemented by [MuteManagerImpl], the
 * one mute manager of the app.
 */
interface ChatMuteManagerImpl : MuteManager {
    /** Whether chat mute is enabled in this client's configuration. */
    fun isEnabled(): Boolean

    /** Registers [listener] for mute changes. */
    fun addListener(listener: MuteStateListener)

    /** Unregisters [listener]. */
    fun removeListener(listener: MuteStateListener)
}
