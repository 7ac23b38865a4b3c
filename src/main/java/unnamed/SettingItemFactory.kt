package unnamed

import com.dortatra.wcl.URI

/** The rows of a one-to-one chat's details screen; the same factory as [ChatSettingEntries]. */
object SettingItemFactory {
    @JvmStatic
    fun createNotificationsItem(uri: URI?): BaseSetting = ChatSettingEntries.createNotificationsItem(uri)

    @JvmStatic
    fun createNotificationChannelItem(uri: URI?): BaseSetting = ChatSettingEntries.createNotificationChannelItem(uri)

    @JvmStatic
    fun createMuteItem(uri: URI?, enabled: Boolean): BaseSetting = ChatSettingEntries.createMuteEntry(uri, enabled)

    @JvmStatic
    fun createChatSettingsItem(host: Any?, config: Any?, uri: URI?): BaseSetting =
        ChatSettingEntries.createChatSettingsItem(host, config, uri)

    /** The conversation row, running [callback] when tapped. */
    @JvmStatic
    fun createConversationItem(callback: Any?): BaseSetting = ChatSettingEntries.createActionEntry(callback)
}
