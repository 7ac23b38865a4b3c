package unnamed

import android.content.Intent
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.mute.objects.MuteOptions
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.ixvano.android.msg.peers.PeerSettingsManager

/**
 * The rows of a chat's details screen (also reached as [SettingItemFactory]): the notifications
 * and tones submenus, the mute switch, the notify-if-mentioned switch of a muted group, the shared
 * content row and the action rows.
 */
object ChatSettingEntries {

    /** The submenus of a chat's details ([com.ixvano.android.msg.chats.ui.chatdetails.SubmenuActivity]). */
    private const val SUBMENU_NOTIFICATIONS = 0
    private const val SUBMENU_TONES = 1

    /** The activity showing a submenu of a chat's details. */
    private const val SUBMENU_ACTIVITY = "com.ixvano.android.msg.chats.ui.chatdetails.SubmenuActivity"

    /** Opens a submenu of the chat's details. */
    private class SubmenuAction(private val uri: URI?, private val submenu: Int) : DialogManager.OverlayTileProvider() {
        override fun submitRequest(fragment: WmcBaseFragment) {
            val context = fragment.context ?: return
            val intent = Intent().setClassName(context, SUBMENU_ACTIVITY)
            intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", uri)
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHAT_DETAILS_SUBMENU", submenu)
            if (!ActivityUtils.startActivitySafely(context, intent)) {
                AppLog.error("ChatSettingEntries", "openSubmenu", "No application to handle intent. $intent")
            }
        }
    }

    /** The mute switch of the chat with [uri]: on while the chat is muted. */
    private class MuteHandler(private val uri: URI?) : ListItemOption.OptionHandler() {
        override fun isChecked(): Boolean = MuteManagers.get().isMuted(uri)

        override fun setChecked(fragment: WmcBaseFragment, adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>, checked: Boolean) {
            val target = uri ?: return
            val manager = MuteManagers.get() as MuteManagerImpl
            if (checked) {
                manager.mute(target, MuteValue(MuteOptions.INDEFINITELY, 0L))
            } else {
                manager.unmute(target, true)
            }
        }
    }

    /** An on/off option of the chat with [uri] kept in its peer settings under [key]. */
    private class PeerSettingHandler(private val key: String, private val uri: URI?, private val defaultValue: Boolean) :
        ListItemOption.OptionHandler() {
        private val settings: PeerSettingsImpl
            get() = PeerSettingsManager.getInstance() as PeerSettingsImpl

        override fun isChecked(): Boolean =
            settings.getValue(ChatUriUtils.toContactKey(uri), key)?.toBoolean() ?: defaultValue

        override fun setChecked(fragment: WmcBaseFragment, adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>, checked: Boolean) {
            settings.setValue(ChatUriUtils.toContactKey(uri), key, checked.toString())
        }
    }

    /** The row opening the notifications submenu of the chat with [uri]. */
    @JvmStatic
    fun createExtraEntry(uri: URI?): BaseSetting = DialogManager("chat_notifications").apply {
        titleRes = R.string.chat_details_set_notifications
        actionCallback = SubmenuAction(uri, SUBMENU_NOTIFICATIONS)
    }

    /** The row opening the tones submenu of the chat with [uri]. */
    @JvmStatic
    fun createGroupEntry(uri: URI?): BaseSetting = DialogManager("chat_tones").apply {
        titleRes = R.string.chat_details_set_tones
        actionCallback = SubmenuAction(uri, SUBMENU_TONES)
    }

    /** The mute switch of the chat with [uri] (tag "mute_notification"). */
    @JvmStatic
    fun createMuteEntry(uri: URI?, enabled: Boolean): BaseSetting = ListItemOption("mute_notification").apply {
        titleRes = R.string.action_mute
        behavior = MuteHandler(uri)
        this.enabled = enabled
    }

    /** The switch asking to be notified when mentioned in the muted group [uri] (tag "notify_if_mentioned"). */
    @JvmStatic
    fun createNotifyIfMentionedEntry(uri: URI?, enabled: Boolean): BaseSetting = ListItemOption("notify_if_mentioned").apply {
        titleRes = R.string.k4_notify_if_mentioned
        behavior = PeerSettingHandler("notify_if_mentioned", uri, true)
        this.enabled = enabled
    }

    /**
     * The shared content row of the chat with [uri]; [source] and [options] are what the screen
     * offers to show (passed to [action] when it is a row action).
     */
    @JvmStatic
    fun createContentEntry(source: Any?, options: Any?, uri: URI?): BaseSetting = DialogManager("shared_content").apply {
        titleRes = R.string.k4_shared_content
        actionCallback = options as? DialogManager.OverlayTileProvider ?: source as? DialogManager.OverlayTileProvider
    }

    /** A row running [action] when tapped. */
    @JvmStatic
    fun createActionEntry(action: Any?): BaseSetting = DialogManager("details_action").apply {
        actionCallback = action as? DialogManager.OverlayTileProvider
    }

    /** The notifications submenu row ([createExtraEntry]). */
    @JvmStatic
    fun createNotificationsItem(uri: URI?): BaseSetting = createExtraEntry(uri)

    /** The tones submenu row ([createGroupEntry]). */
    @JvmStatic
    fun createNotificationChannelItem(uri: URI?): BaseSetting = createGroupEntry(uri)

    /** The shared content row of the one-to-one chat with [uri] ([createContentEntry]): runs [host] when it is a row action. */
    @JvmStatic
    fun createChatSettingsItem(host: Any?, config: Any?, uri: URI?): BaseSetting = DialogManager("chat_settings").apply {
        titleRes = R.string.k4_shared_content
        actionCallback = host as? DialogManager.OverlayTileProvider
    }
}
