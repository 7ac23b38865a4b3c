/*
 * Shows the setting items of one submenu, tones or notifications, for the chat whose URI arrives
 * in the fragment arguments. onActivityCreated reads the arguments, creates an empty adapter and
 * themes the toolbar. onResume registers the configuration and contact listeners and fills the
 * adapter through rebuildSettingsItems, and onPause unregisters them. Dialog picks return through
 * processOnDialogResult, and system ringtone picker results return through onActivityResult; both
 * end in RingtoneUtils calls, analytics reports or posted tasks. Alert tone changes pass through
 * setNotificationRingtone, which may ask for confirmation in a dialog whose answer comes back
 * through processOnDialogResult.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.IntDef
import androidx.annotation.WorkerThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.report.ReportGenericData
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

/**
 * Displays specific item settings from Conversation Details for one-to-one and chatbot chats
 */
class ChatDetailsSubmenuFragment :
        WmcBaseFragment(), ConfigManager.RegistryListener, PresenterView, ContactsChangeListener {

    /**
     * A source-only int-def that lets lint hold submenuType to TONES (1) or NOTIFICATIONS (0).
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TONES, NOTIFICATIONS)
    annotation class SubmenuKind

    /**
     * Starts at 0, which is NOTIFICATIONS. onActivityCreated overwrites it from the arguments.
     */
    @SubmenuKind
    var submenuType = 0
    /**
     * The three lateinit fields are set in onActivityCreated. Reading them before that throws
     * UninitializedPropertyAccessException, so onResume and both result handlers depend on that
     * call having run first.
     */
    lateinit var conversationId: ConversationId
    lateinit var adapter: SettingsAdapter
    lateinit var chatUri: URI


    init {
        logTag = "SubmenuFragment"
    }

    // -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = requireArguments()
        // requireArguments throws when no arguments were set. The cast fails when the chat URI
        // extra is missing or holds another type.
        chatUri = arguments.getSerializable("com.ixvano.android.msg.intent.extra.CHAT_URI") as URI
        conversationId = ChatUriUtils.getConversationId(chatUri)
        // A missing submenu extra falls back to NOTIFICATIONS.
        submenuType = arguments.getInt(
                "com.ixvano.android.msg.intent.extra.EXTRA_CHAT_DETAILS_SUBMENU", NOTIFICATIONS)
        // The adapter starts with no items, and rebuildSettingsItems fills it on every resume.
        adapter = SettingsAdapter(this, emptyList(), null)
        val recyclerView = requireView().findViewById<ListRecyclerView>(R.id.rv_settings)
        recyclerView.setAdapter(adapter)
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        // Any value other than TONES or NOTIFICATIONS leaves the toolbar title unset.
        when (submenuType) {
            TONES -> toolbar.setTitle(R.string.chat_details_set_tones)
            NOTIFICATIONS -> toolbar.setTitle(R.string.chat_details_set_notifications)
        }

        toolbar.setNavigationAction(0, ToolbarClickListener(this))
        val info = ChatUriResolver.resolveChatInfo(conversationId)
        adapter.applyTheme(info)
        // The chat theme is applied to the toolbar only for custom themes. The primary dark color
        // is applied only when the current theme is not light.
        if (info.isCustomTheme) {
            val useLightTheme = ThemeResolver.resolveBoolean(R.attr.useLightTheme)
            requireView().findViewById<CustomToolbar>(R.id.toolbar).applyChatTheme(info, useLightTheme)
            if (!useLightTheme) {
                val activity = requireActivity()
                ActivityStateChecker.applyPrimaryDarkColor(activity, info.primaryDarkColor)
            }
        }

    }

    /**
     * Posts a ContactsRefreshTask for this fragment with code 5 instead of rebuilding the list
     * inline.
     */
    override fun refreshList() = postTask(
            ContactsRefreshTask(this, 5))

    @SuppressLint("SwitchIntDef")
    override fun processOnDialogResult(
            containerTag: String,
            resultTag: String,
            bundle: DialogBundle
    ): Boolean {
        // Routes by the dialog's container tag. Each handled case returns true, and any case not
        // handled falls through to super at the end.
        when (containerTag) {
            "com.ixvano.android.msg.CONTACT_CHOOSE_CALL_RINGTONE" -> {
                // Picking a file opens the system ringtone picker for the ringtone type under
                // request code 36, which onActivityResult answers. When no app can handle the
                // intent, the error is logged and a toast is shown, yet the result still counts as
                // handled.
                if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE" == resultTag) {
                    val openRingtonePicker = bundle.getParcelable("com.ixvano.android.msg.URI") as Uri
                    AppBackupProvider.getInstance()
                    val intent = IntentCreator.createRingtonePickerIntent(
                                openRingtonePicker, RingtoneManager.TYPE_RINGTONE)
                    if (!ActivityUtils.tryStartActivityForResult(this, intent, 36)) {
                        AppLog.error(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, this.activity)
                    }
                    return true
                } else if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT" == resultTag) {
                    val contactUri = bundle.getSerializable("com.ixvano.android.msg.URI") as URI
                    RingtoneUtils.setContactRingtone(contactUri, null)

                    val data = ReportBuilder.create("ux-contacts-set-ringtone")
                    data.addPayload("source", "conversation-details")
                    AnalyticsManager.getInstance().sendReport(data)

                    applySoundSetting("call_ringtone")
                    return true
                }
            }
            "com.ixvano.android.msg.CONTACT_CHOOSE_ALERT_RINGTONE" -> {
                // Same flow as the call ringtone, but it uses the notification ringtone type and
                // request code 37.
                if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE" == resultTag) {
                    val openRingtonePicker = bundle.getParcelable("com.ixvano.android.msg.URI") as Uri
                    AppBackupProvider.getInstance()
                    val intent = IntentCreator.createRingtonePickerIntent(
                            openRingtonePicker, RingtoneManager.TYPE_NOTIFICATION)
                    if (!ActivityUtils.tryStartActivityForResult(this, intent, 37)) {
                        AppLog.error(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, this.activity
                        )
                    }
                    return true
                } else if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT" == resultTag) {
                    val uri: URI = bundle.getSerializable("com.ixvano.android.msg.URI") as URI
                    this.setNotificationRingtone(requireContext(), uri, null)
                    val isChatbot = ChatbotUtils.isChatbot(uri)
                    notificationReport(isChatbot)
                    applySoundSetting(if (isChatbot) "chatbot_message_sound" else "alert_sound")
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == resultTag) {
                    val intent: Uri? = if (bundle.containsKey("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI")) {
                        bundle.getParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI") as Uri?
                    } else {
                        null
                    }
                    RingtoneUtils.setChannelRingtone(requireContext(), chatUri, intent)
                    val isChatbot:Boolean = ChatbotUtils.isChatbot(chatUri)
                    applySoundSetting(if (isChatbot) "chatbot_message_sound" else "alert_sound")
                    return true
                }
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_SUBMENU_RINGTONE_CHANGE_DIALOG" -> {
                // setNotificationRingtone shows its confirmation dialog under this tag, so
                // accepting it lands here and applies the channel ringtone for chatUri. The tone
                // setting key that is refreshed depends on whether the chat is a chatbot.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == resultTag) {
                    val intent: Uri? = if (bundle.containsKey("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI")) {
                        bundle.getParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI") as Uri?
                    } else {
                        null
                    }
                    RingtoneUtils.setChannelRingtone(requireContext(), chatUri, intent)
                    val isChatbot:Boolean = ChatbotUtils.isChatbot(chatUri)
                    applySoundSetting(if (isChatbot) "chatbot_message_sound" else "alert_sound")
                    return true
                }
            }
            else -> {
                // Results that WmcDialogHelper marks as ignorable return false without reaching
                // super.
                if (WmcDialogHelper.shouldIgnore(resultTag)) {
                    return false
                }

                // Any other tag is looked up among the adapter's current items, and an unknown tag
                // returns false.
                val item = adapter.findItem(containerTag)
                if (item == null) {
                    return false
                }

                // LIST items get the chosen index and TEXT items get the selected text, each
                // passed to the item's behavior cast to its callback type. These casts throw if
                // the bundle or the behavior holds another type. Other item types fall through to
                // super.
                when (item.type) {
                    SettingType.LIST -> {
                        val index = bundle.getSerializable("com.ixvano.android.msg.INDEX") as Int
                        val listItem = item as ListSettingItem
                        val callback = listItem.behavior as ListSettingItem.ListCallback
                        callback.onSelected(this, adapter, listItem, index)
                        return true
                    }
                    SettingType.TEXT -> {
                        val selectedText = bundle.getSerializable("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME") as String
                        val targetItem = item as TargetSettingItem
                        val callback = targetItem.behavior as TargetSettingItem.TextCallback
                        callback.onSelected(this, adapter, targetItem, selectedText)
                        return true
                    }
                    else -> {}
                }
            }
        }

        return super.processOnDialogResult(containerTag, resultTag, bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results return before the request code is checked, so super never
        // sees them.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        if (requestCode == 36) {
            // data!! throws if the picker returned no intent. The picked URI itself may be null,
            // which the system picker uses when silence is chosen.
            val parcelableExtra = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            RingtoneUtils.setContactRingtone(chatUri, parcelableExtra)

            val data = ReportBuilder.create("ux-contacts-set-ringtone")
            data.addPayload("source", "conversation-details")
            AnalyticsManager.getInstance().sendReport(data)
            return
        } else if (requestCode == 37) {
            // Unlike request 36, this path goes through setNotificationRingtone. The change may
            // therefore wait on the confirmation dialog while the report is sent immediately.
            val parcelableExtra = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            this.setNotificationRingtone(COMLibApp.getContext(), chatUri, parcelableExtra)
            notificationReport(ChatbotUtils.isChatbot(chatUri))
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
            layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View? {
        // The view is inflated without attaching it to the parent. rv_settings and toolbar are
        // looked up later in onActivityCreated.
        return layoutInflater.inflate(R.layout.settings_list_fragment, viewGroup, false)
    }

    override fun onPause() {
        super.onPause()
        // Listeners live only between onResume and onPause, matching the add calls in onResume.
        ConfigManager.INSTANCE.removeListener(this)
        ContactManager.getInstance().removeContactsListener(this)
    }

    override fun onResume() {
        super.onResume()
        ConfigManager.INSTANCE.addListener(this as ConfigManager.RegistryListener)
        ContactManager.getInstance().addContactsListener(this as ContactsChangeListener)
        // Rebuilding here shows any configuration or contact changes made while the fragment was
        // paused.
        rebuildSettingsItems()
    }

    /**
     * Configuration here is the library's registry callback type, not Android's. This posts
     * DispatchRunnable9 with code 6 and uses neither argument.
     */
    override fun onConfigurationChanged(activityInfo: Configuration, z: Boolean) {
        postTask(DispatchRunnable9(this, 6))
    }

    // Sends the analytics report for an alert tone change
    private fun notificationReport (isChatbot: Boolean) {
        val data:ReportGenericData
        if (isChatbot) {
            data = ReportBuilder.create("ux-chatbot-set-alert-tone")
            data.addPayload("source", "conversation-details")
        } else {
            data = ReportBuilder.create("ux-contacts-set-alert-tone")
            data.addPayload("source", "conversation-details")
        }
        AnalyticsManager.getInstance().sendReport(data)
    }

    // Rebuilds all setting items for the current submenu and refreshes the adapter
    fun rebuildSettingsItems() {
        // Builds a fresh list on each call and replaces the adapter's items with it, so nothing
        // from the previous build remains.
        val settingItems = ArrayList<BaseSetting>()
        when(this.submenuType){
            NOTIFICATIONS -> {
                val displayNotificationRule: Int = ConfigManager.INSTANCE.getInt(
                        "/application/serviceproviderext/messaging/displaynotificationswitch", -1)

                // The read-notification item is hidden only when the display switch reads 1. An
                // absent key gives -1, which shows the item.
                if (displayNotificationRule != 1) {
                    // Chatbots and contacts share the key, the options 0 to 2 and the title. They
                    // differ only in the behavior that handles the pick.
                    if (ChatbotUtils.isChatbot(this.chatUri)) {
                        val chatbotUri = ChatUriUtils.getConversationId(chatUri)
                        val values = ArrayList<Int>()
                        values.add(0)
                        values.add(1)
                        values.add(2)
                        val settingItem = ListSettingItem("send_read_notification")
                        settingItem.options = values
                        settingItem.behavior = ChatbotReadReceiptBehavior(chatbotUri, this.chatUri)
                        settingItem.titleRes = R.string.setting_chatbot_send_read_notification
                        settingItems.add(settingItem)
                    } else {
                        val contactUri = ChatUriUtils.getConversationId(chatUri)
                        val values = ArrayList<Int>()
                        values.add(0)
                        values.add(1)
                        values.add(2)
                        val settingItem = ListSettingItem("send_read_notification")
                        settingItem.options = values
                        settingItem.behavior = ContactReadReceiptBehavior(contactUri, this.chatUri)
                        settingItem.titleRes = R.string.setting_chatbot_send_read_notification
                        settingItems.add(settingItem)
                    }
                }

                // The typing-notification item appears only when that setting is true, and an
                // unset setting defaults to false.
                if (SettingUtils.getSetting(SettingsManager.getInstance() as SettingsManagerImpl, "setting_send_typing_notification", false)) {
                    val chatbotUri = ChatUriUtils.getConversationId(chatUri)
                    val values = ArrayList<Int>()
                    values.add(0)
                    values.add(1)
                    values.add(2)
                    val settingItem = ListSettingItem("send_is_typing")
                    settingItem.options = values
                    settingItem.behavior = TypingNotificationBehavior(chatbotUri)
                    settingItem.titleRes = R.string.setting_send_typing_notification
                    settingItems.add(settingItem)
                }
            }
            TONES -> {
                // Chatbots get the message sound item only when the chatbot ringtone setting is
                // enabled. Other chats get the alert sound item only when
                // CameraUpdates.isNotificationEnabled returns true. These keys match the strings
                // passed to applySoundSetting.
                if (ChatbotUtils.isChatbot(this.chatUri)) {
                    if ((SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingDefinition.CHATBOT_RINGTONE_ENABLED)) {
                        val chatbotUri = this.chatUri
                        val titleItem = DialogManager("chatbot_message_sound")
                        titleItem.behavior = ChatbotRingtoneBehavior(chatbotUri)
                        titleItem.titleRes = R.string.setting_chatbot_notification_ringtone_title
                        settingItems.add(titleItem)
                    }
                } else {
                    if (CameraUpdates.isNotificationEnabled()) {
                        val titleItem = DialogManager("alert_sound")
                        titleItem.behavior = AlertSoundSettingAction(this.chatUri)
                        titleItem.titleRes = R.string.setting_global_alert_sound_title
                        settingItems.add(titleItem)
                    }
                }
            }
        }
        adapter.setItems(settingItems)
        adapter.refresh()
    }

    // Sets the notification channel ringtone, asking for confirmation first when the channel requires it
    fun setNotificationRingtone(context: Context, uri: URI, uri2: Uri?) {
        // When the channel needs no confirmation, the ringtone is applied directly. Otherwise a
        // two-button dialog is shown, and the change waits for its positive result.
        if (NotificationChannels.needsConfirmation(context, uri, uri2)) {
            val acceptButton = DialogButtonBuilder(
                    "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            acceptButton.text = R.string.notification_channel_info_change_confirmation_dialog_continue_button.toString()
            // The URI rides only on the accept button's extras. For a null URI the key is left
            // out, and processOnDialogResult then passes null.
            if (uri2 != null) {
                val ringtoneBundle = DialogBundle(Bundle())
                ringtoneBundle.putParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI", uri2)
                acceptButton.extras = ringtoneBundle
            }

            val values = Bundle()
            val bundle = DialogBundle(values)
            val extras = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val options = ArrayList<WmcDialogOption>()

            val title = R.string.notification_channel_info_change_confirmation_dialog_title.toString()
            val message = R.string.notification_channel_info_change_confirmation_dialog_message.toString()

            val denyButton = DialogButtonBuilder(
                "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
            )
            denyButton.text = R.string.notification_channel_info_change_confirmation_dialog_cancel_button.toString()

            // Buttons are added with deny first, then accept.
            buttons.add(denyButton.build())
            buttons.add(acceptButton.build())

            // This container tag routes the answer to the
            // NOTIFICATION_CHANNEL_SUBMENU_RINGTONE_CHANGE_DIALOG branch of processOnDialogResult.
            val config = DialogConfig(
                    "com.ixvano.android.msg.NOTIFICATION_CHANNEL_SUBMENU_RINGTONE_CHANGE_DIALOG", true,
                    false, false, title, message,
                    false, buttons, options, bundle, extras,  null, null)
            WmcDialogHelper.show(this, config)
        } else {
            RingtoneUtils.setChannelRingtone(context, uri, uri2)
        }
    }

    // Posts a task that applies the given sound setting
    @WorkerThread
    override fun applySoundSetting(soundSetting: String) {
        // Only posts a SoundSettingTask with code 6 for the given setting key, such as alert_sound
        // or chatbot_message_sound.
        postTask(SoundSettingTask(6, this, soundSetting))
    }

    override fun onSettingsChanged() {
        // not implemented here
    }

    /********************************************************************
     * Companion Object
     ********************************************************************/

    companion object {
        /**
         * These values travel in the submenu argument extra and are checked by SubmenuKind. 0 is
         * also the default when the extra is missing.
         */
        private const val TONES = 1
        private const val NOTIFICATIONS = 0
    }
}
