package unnamed

/**
 * The chats module, as checked by [SettingsFactory.verifyModule] before
 * [com.ixvano.android.msg.chats.ChatManager] builds its manager.
 */
object ChatManagerModule : FeatureModule {
    override fun toString(): String = "ChatManagerModule"
}
