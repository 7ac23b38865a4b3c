/*
 * Builds the item objects for the settings screens. Each factory creates one item under a
 * setting-key string, attaches a canHandler, an updateHandler and sometimes a valueHandler, and
 * returns it. The instance factories for notification items also register listeners on
 * SettingsManagerImpl for other keys, mostly "setting_notification_general", and pass this
 * initializer to their listeners and handlers. The companion factories need no initializer state.
 * The companion helpers take the initializer as an explicit argument: setMasterSwitchState reports
 * to analytics, updates ControlManagerImpl, then calls notifyOnSettingStateChanged, which posts a
 * refresh task to the fragment's UI thread.
 */
package unnamed

import android.text.InputType
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.chats.mute.objects.MuteOption
import com.ixvano.android.msg.chats.mute.objects.MuteOptions
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.themes.ThemesManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.settings.Settings
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions
import java.util.Arrays

/**
 * Holds only the log tag. Each call to a listener-registering factory creates new listener objects
 * and registers them again, so repeated calls add more registrations unless the settings manager
 * drops duplicates.
 */
class SettingsInitializer {
    /**
     * Used in the error log of notifyOnSettingStateChanged, and through the initializer argument
     * in the logs of pickRingtoneFile.
     */
    val tag = "SettingsInitializerImpl"

    /** Same as [tag]. */
    val logTag: String
        get() = tag

    /**
     * Registers a VibrateGeneralListener on "setting_notification_general" before building the
     * item, so changes to the general notification key reach a listener that holds this
     * initializer. The cast to SettingsManagerImpl throws ClassCastException if getInstance
     * returns any other implementation. The same precondition applies to every factory here that
     * registers a listener.
     */
    fun createVibrateNotificationItem(): ListItemOption {
        val generalListener = VibrateGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val item = ListItemOption("setting_notification_vibrate")
        item.canHandler = VibrateCriteria()
        item.updateHandler = VibrateSettingHandler(this)
        item.valueHandler = VibrateValueHandler(5)
        return item
    }

    /**
     * Called at the end of setMasterSwitchState with whatever fragment that method received. The
     * refresh work happens later, inside SettingStateChangeTask once the UI thread runs it, not
     * inline in this call.
     */
    fun notifyOnSettingStateChanged(fragment: Fragment?) {
        // The fragment must be both a WmcBaseFragment, to post to the UI thread, and a
        // SettingsScreen, to take the task. Anything else is logged and dropped, with no refresh.
        if (fragment is WmcBaseFragment && fragment is SettingsScreen) {
            val stateChangedTask = SettingStateChangeTask(fragment, 5)
            fragment.postToUi(stateChangedTask)
            // This early return means the error log below is written only for fragments that
            // failed the combined type check, including a null fragment.
            return
        }
        AppLog.error(tag, "notifyOnSettingStateChanged", "Invalid fragment!")
    }

    /**
     * Registers two listeners, each with this initializer: one on
     * "setting_notification_play_sound", the key of the item built by createInChatPlaySoundItem,
     * and one on "setting_notification_general". A change to either key reaches the ringtone side.
     * Unlike the other notification items, this one is a DialogManager.
     */
    fun createRingtoneNotificationItem(): DialogManager {
        val playSoundListener = RingtonePlaySoundListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_play_sound", playSoundListener)
        val generalListener = RingtoneGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val item = DialogManager("setting_notification_ringtone")
        // The canHandler is a BarringCriteria, the same class used with a different argument for
        // the outgoing-international activation sscode item.
        item.canHandler = BarringCriteria(1)
        item.updateHandler = RingtoneHandler(this)
        // Both the update handler and the result handler receive this initializer.
        item.valueHandler = RingtoneResultHandler(this)
        return item
    }

    /**
     * Registers only the general-key listener. This item has no canHandler, and its valueHandler
     * is an InternationalCallsCriteria, the class also used as the canHandler of the
     * outgoing-international deactivation sscode item.
     */
    fun createPulseLightNotificationItem(): ListItemOption {
        val generalListener = PulseLightGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val item = ListItemOption("setting_notification_pulse_light")
        item.updateHandler = PulseLightHandler(this)
        item.valueHandler = InternationalCallsCriteria()
        return item
    }

    /**
     * Builds the item for "setting_notification_play_sound". Because the ringtone item listens to
     * this key, changes to this item's setting also reach RingtonePlaySoundListener.
     */
    fun createInChatPlaySoundItem(): ListItemOption {
        val generalListener = PlaySoundGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val item = ListItemOption("setting_notification_play_sound")
        // PlaySoundCriteria serves as the canHandler here and, with a different argument, as the
        // valueHandler of the in-chat alert item.
        item.canHandler = PlaySoundCriteria(4)
        item.updateHandler = PlaySoundHandler(this)
        item.valueHandler = SoundCriteria(3)
        return item
    }

    /**
     * In-chat alert item. It listens only to the general key. InChatSoundHandler is built without
     * the initializer, unlike most handlers created by instance factories.
     */
    fun createInChatPlaySoundAlertItem(): ListItemOption {
        val generalListener = InChatGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val item = ListItemOption("setting_notification_in_chat_play_sound")
        item.canHandler = InChatSoundCriteria(2)
        item.updateHandler = InChatSoundHandler()
        item.valueHandler = PlaySoundCriteria(2)
        return item
    }

    /**
     * Builds the group-chat mute choice list. The same list object goes to the item as listItems
     * and to MuteGroupHandler, so the item and its handler see the same entries in the same order.
     * The map v is created fresh for each call and passed only to the handler.
     */
    fun createMuteGroupChatItem(): ListSetting<MuteOption> {
        val generalListener = MuteGroupGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val v = HashMap<Any, Any>()
        // The list returned by getAll is changed in place. The default option, when missing, is
        // appended at the end, so the existing order is kept.
        val list = MuteOptions.getAll()
        val defaultEntry = MuteOption.createDefault()
        // contains relies on MuteOption equality. A default that compares equal to an entry
        // already in the list is not added a second time.
        if (!list.contains(defaultEntry)) {
            list.add(defaultEntry)
        }
        val item = ListSetting<MuteOption>("setting_notification_mute_group_chat")
        item.canHandler = MuteGroupCriteria()
        item.listItems = list
        item.updateHandler = MuteGroupHandler(this, list, v)
        // The valueHandler is built with 0, unlike the handlers above that receive this
        // initializer.
        item.valueHandler = MuteGroupValueHandler(0)
        return item
    }

    /**
     * Listens to the general key and to "setting_notification_mute_group_chat", the key of the
     * item from createMuteGroupChatItem. Changes to group muting therefore reach
     * MuteGroupChatSetting, which holds this initializer. Neither the handler nor the value
     * handler receives the initializer.
     */
    fun createMentionNotificationItem(): ListItemOption {
        val generalListener = MentionGeneralListener(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_general", generalListener)
        val muteGroupListener = MuteGroupChatSetting(this)
        (SettingsManager.getInstance() as SettingsManagerImpl).addSettingListener("setting_notification_mute_group_chat", muteGroupListener)
        val item = ListItemOption("setting_notification_notify_if_mentioned")
        item.canHandler = MentionCriteria()
        item.updateHandler = MentionHandler()
        item.valueHandler = MentionValueHandler()
        return item
    }

    /**
     * Text entry item for the alias. It has no valueHandler. AliasHandler receives this
     * initializer.
     */
    fun createAliasItem(): TextItem {
        val item = TextItem("setting_alias")
        item.canHandler = PresenceCriteria(3)
        // Combines three InputType flags with bitwise or: the text class, capitalisation of each
        // word, and the person-name variation.
        item.textInputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        // Entry is capped at 32 characters. This limit is set on the item, independent of whatever
        // AliasHandler does with the value.
        item.maxInputLength = 32
        item.updateHandler = AliasHandler(this)
        return item
    }

    /**
     * Builds the item for "setting_notification_general", the key that the vibrate, ringtone,
     * pulse light, play sound, in-chat, mute group and mention factories all listen to. This
     * factory registers no listener itself.
     */
    fun createDeviceNotificationGeneralItem(): ListItemOption {
        val item = ListItemOption("setting_notification_general")
        item.canHandler = NotificationCriteria(0)
        item.updateHandler = NotificationGeneralHandler(this)
        item.valueHandler = DeleteAccountCriteria(0)
        return item
    }

    /**
     * No valueHandler. The update handler receives this initializer.
     */
    fun createMyQrCodeItem(): DialogManager {
        val item = DialogManager("setting_my_qr_code")
        item.canHandler = QrCodeCriteria()
        item.updateHandler = MyQrCodeHandler(this)
        return item
    }

    /**
     * The theme list is read once, at build time, from ThemesManagerImpl, and the same list object
     * is shared by the item and ThemesHandler. This item has no canHandler. Themes added to the
     * manager later appear here only if that list object itself changes.
     */
    fun createThemesItem(): ListSetting<Any> {
        val v = HashMap<Any, Any>()
        // Casting to ThemesManagerImpl throws ClassCastException when getInstance returns another
        // implementation.
        val themes = (ThemesManager.getInstance() as ThemesManagerImpl).themes
        val item = ListSetting<Any>("setting_themes")
        item.listItems = themes
        item.updateHandler = ThemesHandler(this, themes, v)
        return item
    }

    /**
     * Neither this item nor the activation item below gets a canHandler. Each has only an update
     * handler holding the initializer.
     */
    fun createRcseServiceItem(): ListItemOption {
        val item = ListItemOption("setting_rcse_service")
        item.updateHandler = RcseServiceHandler(this)
        return item
    }

    fun createActivateRcseServiceItem(): DialogManager {
        val item = DialogManager("setting_activate_rcse_service")
        item.updateHandler = ActivateRcseHandler(this)
        return item
    }

    /**
     * Ringtone item for calls. Unlike the notification ringtone item, it registers no listeners.
     */
    fun createRingtoneCallsItem(): DialogManager {
        val item = DialogManager("setting_notification_ringtone_calls")
        item.canHandler = EnabledCriteria(1)
        item.updateHandler = RingtoneCallsHandler(this)
        item.valueHandler = CallsCriteria()
        return item
    }

    /**
     * Chatbot notification ringtone. Both its update handler and its result handler receive this
     * initializer, the same pattern as createRingtoneNotificationItem.
     */
    fun createChatbotNotificationRingtoneItem(): DialogManager {
        val item =
            DialogManager("setting_chatbot_notification_ringtone")
        item.canHandler = ChatbotRingtoneCriteria(2)
        item.updateHandler = ChatbotRingtoneHandler(this)
        item.valueHandler = ChatbotRingtoneResultHandler(this)
        return item
    }

    fun createChatbotsStoreItem(): DialogManager {
        val item = DialogManager("setting_chatbots_store")
        item.canHandler = ServiceCriteria(2)
        item.updateHandler = ChatbotsStoreHandler(this)
        return item
    }

    fun createInAppStoreItem(): DialogManager {
        val item = DialogManager("setting_inapp_store")
        item.canHandler = SecurityCriteria(4)
        item.updateHandler = InAppStoreHandler(this)
        return item
    }

    fun createManageSimCardsItem(): DialogManager {
        val item =
            DialogManager("setting_manage_sim_cards")
        item.canHandler = EnabledCriteria(1)
        item.updateHandler = ManageSimCardsHandler(this)
        return item
    }

    /**
     * A fresh empty map is created for each call and passed, together with this initializer, to
     * DbImportHandler.
     */
    fun createDbImportItem(): ScanSettingItem {
        val v = HashMap<Any, Any>()
        val item = ScanSettingItem("setting_db_import")
        item.canHandler = DbImportCriteria(2)
        item.updateHandler = DbImportHandler(this, v)
        return item
    }

    companion object {

        @JvmStatic
        fun createAboutItem(): DialogManager {
            val item = DialogManager("about")
            item.updateHandler = AboutHandler()
            return item
        }

        @JvmStatic
        fun createNotificationDialtonesItem(): ListItemOption {
            val item = ListItemOption("setting_notification_dialtones")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = DialtonesHandler()
            item.valueHandler = DialtonesValueHandler(1)
            return item
        }

        @JvmStatic
        fun createContactsSourceItem(): ListItemOption {
            val item = ListItemOption("setting_contacts_source")
            item.canHandler = ContactsSourceCriteria(5)
            item.updateHandler = ContactsSourceHandler()
            return item
        }

        @JvmStatic
        fun createScanAddressBookItem(): ScanSettingItem {
            // Each call gives ScanAddressBookHandler its own new map. Items built by separate
            // calls do not share one.
            val v = HashMap<Any, Any>()
            val item = ScanSettingItem("setting_scan_address_book")
            item.canHandler = ScanAddressBookCriteria()
            item.updateHandler = ScanAddressBookHandler(v)
            return item
        }

        @JvmStatic
        fun createSyncContactsItem(): ScanSettingItem {
            val v = HashMap<Any, Any>()
            val item = ScanSettingItem("setting_sync_contacts")
            item.canHandler = ContactsCriteria(1)
            item.updateHandler = SyncContactsHandler(v)
            return item
        }

        @JvmStatic
        fun createUsageReportItem(): ListItemOption {
            val item = ListItemOption("setting_usage_report")
            item.canHandler = UsageReportCriteria()
            item.updateHandler = UsageReportHandler()
            item.valueHandler = ReportCriteria()
            return item
        }

        /**
         * Service status uses a custom layout request and has no canHandler. Its handler gets its
         * own new map.
         */
        @JvmStatic
        fun createServiceStatusItem(): CustomLayoutRequest {
            val v = HashMap<Any, Any>()
            val item = CustomLayoutRequest("setting_service_status")
            item.updateHandler = ServiceStatusHandler(v)
            return item
        }

        @JvmStatic
        fun createSendFeedbackItem(): DialogManager {
            val sendFeedbackItem = DialogManager("setting_app_rating_send_feedback")
            sendFeedbackItem.canHandler = SendFeedbackCriteria(1)
            sendFeedbackItem.updateHandler = SendFeedbackHandler()
            return sendFeedbackItem
        }

        /**
         * This and the following sscode factories set only a canHandler. None of them attaches an
         * update or value handler.
         */
        @JvmStatic
        fun createHideCallerIdSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("show_my_caller_id_sscode_hide")
            // Assigning through a local has the same effect as the direct assignment used in the
            // other sscode factories.
            val canHandler = ServiceCriteria(3)
            item.canHandler = canHandler
            return item
        }

        @JvmStatic
        fun createShowNumberCallerIdSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("show_my_caller_id_sscode_show_number")
            item.canHandler = SscodeCriteria(1)
            return item
        }

        @JvmStatic
        fun createNetworkDefaultCallerIdSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("show_my_caller_id_sscode_network_default")
            item.canHandler = CallerIdCriteria(1)
            return item
        }

        @JvmStatic
        fun createBusyRegisterSscodeItem(): SscodeSettingItem {
            // The call forwarding sscode items cover three conditions, busy, not reachable and no
            // reply, each with register, deregister and check-status items. Unconditional
            // forwarding has only register and deregister items.
            val item = SscodeSettingItem("call_forwarding_sscode_busy_register")
            item.canHandler = DeviceInfoCriteria()
            return item
        }

        @JvmStatic
        fun createBusyDeregisterSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_busy_deregister")
            item.canHandler = BusyDeregisterCriteria(5)
            return item
        }

        @JvmStatic
        fun createBusyCheckStatusSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_busy_check_status")
            item.canHandler = CallsCriteria()
            return item
        }

        @JvmStatic
        fun createNotReachableRegisterSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_not_reachable_register")
            item.canHandler = NotReachableRegisterCriteria(1)
            return item
        }

        @JvmStatic
        fun createNotReachableDeregisterSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_not_reachable_deregister")
            item.canHandler = ForwardingCriteria(1)
            return item
        }

        @JvmStatic
        fun createNotReachableCheckStatusSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_not_reachable_check_status")
            item.canHandler = ReportCriteria()
            return item
        }

        @JvmStatic
        fun createNoReplyRegisterSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_no_reply_register")
            item.canHandler = NoReplyRegisterCriteria(1)
            return item
        }

        @JvmStatic
        fun createNoReplyDeregisterSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_no_reply_deregister")
            item.canHandler = CheckStatusCriteria(5)
            return item
        }

        @JvmStatic
        fun createNoReplyCheckStatusSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_no_reply_check_status")
            item.canHandler = NoReplyCheckStatusCriteria()
            return item
        }

        @JvmStatic
        fun createUnconditionalForwardRegisterItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_unconditional_register")
            item.canHandler = AvailableCriteria(1)
            return item
        }

        @JvmStatic
        fun createUnconditionalDeregisterSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_forwarding_sscode_unconditional_deregister")
            item.canHandler = UnconditionalDeregisterCriteria()
            return item
        }

        @JvmStatic
        fun createIncomingCallsActivateSscodeItem(): SscodeSettingItem {
            // The barring sscode items come in three groups: incoming calls, outgoing calls and
            // outgoing international calls. Each group has activate, deactivate and check-status
            // items.
            val item = SscodeSettingItem("call_barring_sscode_incoming_calls_activate")
            item.canHandler = IncomingBarringActivateCriteria()
            return item
        }

        @JvmStatic
        fun createIncomingCallsDeactivateSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_incoming_calls_deactivate")
            item.canHandler = IncomingBarringDeactivateCriteria(1)
            return item
        }

        @JvmStatic
        fun createIncomingCallsCheckStatusSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_incoming_calls_check_status")
            item.canHandler = CheckStatusCriteria(4)
            return item
        }

        @JvmStatic
        fun createOutgoingCallsActivateSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_outgoing_calls_activate")
            item.canHandler = OutgoingBarringActivateCriteria(4)
            return item
        }

        @JvmStatic
        fun createOutgoingCallsDeactivateSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_outgoing_calls_deactivate")
            item.canHandler = SscodeCriteria(0)
            return item
        }

        @JvmStatic
        fun createOutgoingCallsCheckStatusSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_outgoing_calls_check_status")
            item.canHandler = AccountCriteria(2)
            return item
        }

        @JvmStatic
        fun createOutgoingInternationalActivateSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_outgoing_international_calls_activate")
            item.canHandler = BarringCriteria(0)
            return item
        }

        @JvmStatic
        fun createOutgoingInternationalDeactivateSscodeItem(): SscodeSettingItem {
            val item = SscodeSettingItem("call_barring_sscode_outgoing_international_calls_deactivate")
            item.canHandler = InternationalCallsCriteria()
            return item
        }

        @JvmStatic
        fun createOutgoingInternationalCheckStatusSscodeItem(): SscodeSettingItem {
            val item =
                SscodeSettingItem("call_barring_sscode_outgoing_international_calls_check_status")
            item.canHandler = InternationalBarringCheckCriteria()
            return item
        }

        /**
         * Declared with var but never reassigned, so the result is the same as the val style used
         * elsewhere.
         */
        @JvmStatic
        fun createCsCallHeadItem(): ListItemOption {
            var item = ListItemOption("setting_allow_cs_call_head")
            var check = EnabledCriteria(1)
            item.canHandler = check
            item.updateHandler = CsCallHeadHandler()
            // AppUpdateCriteria is also the canHandler of createAppUpdateItem. Here it serves as
            // the valueHandler.
            item.valueHandler = AppUpdateCriteria()
            return item
        }

        /**
         * The VoWiFi group starts here: a service switch, known networks, connected state,
         * ask-to-enable, HD calls, HD calls while roaming, and the top-level VoWiFi dialog. Each
         * has its own handler and no valueHandler.
         */
        @JvmStatic
        fun createVowifiServiceSwitchItem(): ListItemOption {
            val item = ListItemOption("setting_vowifi_service_switch")
            item.canHandler = VowifiSwitchCriteria(1)
            item.updateHandler = VowifiServiceSwitchHandler()
            return item
        }

        @JvmStatic
        fun createKnownNetworksVowifiItem(): DialogManager {
            val item = DialogManager("setting_known_networks_vowifi")
            item.canHandler = KnownNetworksCriteria()
            item.updateHandler = KnownNetworksHandler()
            return item
        }

        @JvmStatic
        fun createConnectedToVowifiItem(): ListItemOption {
            val item = ListItemOption("setting_connected_to_vowifi")
            item.canHandler = VowifiConnectedCriteria()
            item.updateHandler = VowifiConnectedHandler()
            return item
        }

        @JvmStatic
        fun createAskEnableVowifiItem(): ListItemOption {
            val item = ListItemOption("setting_ask_enable_vowifi")
            item.canHandler = SoundCriteria(1)
            item.updateHandler = AskEnableVowifiHandler()
            return item
        }

        @JvmStatic
        fun createHdCallsVowifiItem(): ListItemOption {
            val item = ListItemOption("setting_hd_calls_vowifi")
            item.canHandler = HdCallsCriteria()
            item.updateHandler = HdCallsHandler()
            return item
        }

        @JvmStatic
        fun createHdCallsRoamingVowifiItem(): ListItemOption {
            val item = ListItemOption("setting_hd_calls_roaming_vowifi")
            item.canHandler = ContactsCriteria(2)
            item.updateHandler = HdCallsRoamingHandler()
            return item
        }

        @JvmStatic
        fun createVowifiItem(): DialogManager {
            val item = DialogManager("setting_vowifi")
            item.canHandler = AvailableCriteria(2)
            item.updateHandler = VowifiHandler()
            return item
        }

        @JvmStatic
        fun createBusyForwardVideoStatusItem(): ListItemOption {
            // The video forwarding status items all follow one pattern: the status key, the paired
            // target key, the forwarding type and the video media type go to
            // ForwardingStatusSource. The four conditions are busy, not reachable, no answer and
            // not registered. The status key, target key and forwarding type must all name the
            // same condition.
            val item = ListItemOption("settings_call_forwarding_video_status_busy")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ListItemOption.ForwardingStatusSource(
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_BUSY, SettingKey.CALL_FORWARDING_VIDEO_TARGET_BUSY,
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO
            )
            return item
        }

        @JvmStatic
        fun createBusyForwardVideoTargetItem(): TextItem {
            // Pairs with the busy status item. TargetSource takes the target key first and the
            // status key second, the reverse of the order in ForwardingStatusSource.
            val item = TextItem("settings_call_forwarding_video_target_busy")
            item.suppressScrollOnDialogShow = true
            // The hint is resolved from the application context when the item is built, so it uses
            // the locale in effect at that moment.
            item.hintText =
                COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = TextItem.TargetSource(
                SettingKey.CALL_FORWARDING_VIDEO_TARGET_BUSY,
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_BUSY
            )
            return item
        }

        @JvmStatic
        fun createNotReachableForwardVideoStatusItem(): ListItemOption {
            val item = ListItemOption("settings_call_forwarding_video_status_not_reachable")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ListItemOption.ForwardingStatusSource(
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_NOT_REACHABLE, SettingKey.CALL_FORWARDING_VIDEO_TARGET_NOT_REACHABLE,
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO
            )
            return item
        }

        @JvmStatic
        fun createNotReachableForwardVideoTargetItem(): TextItem {
            // Same construction as the busy target item, with both keys switched to the
            // not-reachable condition.
            val item = TextItem("settings_call_forwarding_video_target_not_reachable")
            item.suppressScrollOnDialogShow = true
            item.hintText =
                COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = TextItem.TargetSource(
                SettingKey.CALL_FORWARDING_VIDEO_TARGET_NOT_REACHABLE,
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_NOT_REACHABLE
            )
            return item
        }

        @JvmStatic
        fun createNoAnswerForwardVideoStatusItem(): ListItemOption {
            val item = ListItemOption("settings_call_forwarding_video_status_no_answer")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ListItemOption.ForwardingStatusSource(
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_NO_ANSWER, SettingKey.CALL_FORWARDING_VIDEO_TARGET_NO_ANSWER,
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO
            )
            return item
        }

        @JvmStatic
        fun createNoAnswerForwardVideoTargetItem(): TextItem {
            // Same construction as the busy target item, with both keys switched to the no-answer
            // condition.
            val item = TextItem("settings_call_forwarding_video_target_no_answer")
            item.suppressScrollOnDialogShow = true
            item.hintText =
                COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = TextItem.TargetSource(
                SettingKey.CALL_FORWARDING_VIDEO_TARGET_NO_ANSWER,
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_NO_ANSWER
            )
            return item
        }

        @JvmStatic
        fun createNotRegisteredForwardVideoStatusItem(): ListItemOption {
            val item = ListItemOption("settings_call_forwarding_video_status_not_registered")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ListItemOption.ForwardingStatusSource(
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_NOT_REGISTERED, SettingKey.CALL_FORWARDING_VIDEO_TARGET_NOT_REGISTERED,
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO
            )
            return item
        }

        @JvmStatic
        fun createNotRegisteredForwardVideoTargetItem(): TextItem {
            // Same construction as the busy target item, with both keys switched to the
            // not-registered condition.
            val item = TextItem("settings_call_forwarding_video_target_not_registered")
            item.suppressScrollOnDialogShow = true
            item.hintText =
                COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = TextItem.TargetSource(
                SettingKey.CALL_FORWARDING_VIDEO_TARGET_NOT_REGISTERED,
                SettingKey.CALL_FORWARDING_VIDEO_STATUS_NOT_REGISTERED
            )
            return item
        }

        /**
         * Custom layout item for the profile. Its handler receives a map created anew for each
         * call.
         */
        @JvmStatic
        fun createMyProfileItem(): CustomLayoutRequest {
            val v = HashMap<Any, Any>()
            val item = CustomLayoutRequest("setting_my_profile")
            item.canHandler = MyProfileCriteria(2)
            item.updateHandler = MyProfileHandler(v)
            return item
        }

        @JvmStatic
        fun createMyNumberItem(): DialogManager {
            val item = DialogManager("setting_my_number")
            val updateHandler = MyNumberHandler()
            // The cache map is set on the handler before the handler is attached to the item, so
            // the item never holds a handler without a cache.
            updateHandler.cache = HashMap()
            item.updateHandler = updateHandler
            // The dialog header is given as a string resource id and resolved later, not at build
            // time.
            item.dlgHeaderRes = R.string.setting_my_number_title
            return item
        }

        @JvmStatic
        fun createWebAccessItem(): DialogManager {
            val item = DialogManager("webaccess")
            item.canHandler = WebAccessCriteria()
            item.updateHandler = WebAccessHandler()
            return item
        }

        @JvmStatic
        fun createReportIssueItem(): DialogManager {
            val item = DialogManager("setting_report_issue")
            item.updateHandler = ReportIssueHandler()
            return item
        }

        @JvmStatic
        fun createSendReportItem(): DialogManager {
            val item = DialogManager("setting_send_report")
            item.updateHandler = SendReportHandler()
            return item
        }

        @JvmStatic
        fun createDefaultBackgroundItem(): DialogManager {
            val item = DialogManager("setting_default_background")
            item.canHandler = DefaultBackgroundCriteria(5)
            item.updateHandler = DefaultBackgroundHandler()
            return item
        }

        @JvmStatic
        fun createAppGuideItem(): DialogManager {
            val item = DialogManager("setting_app_guide")
            item.canHandler = AppGuideCriteria(2)
            item.updateHandler = AppGuideHandler()
            return item
        }

        @JvmStatic
        fun createFaqsItem(): DialogManager {
            val item = DialogManager("setting_faqs")
            item.updateHandler = FaqsHandler()
            return item
        }

        @JvmStatic
        fun createInviteFriendsItem(): DialogManager {
            val item = DialogManager("setting_invite_friends")
            item.updateHandler = InviteFriendsHandler()
            return item
        }

        @JvmStatic
        fun createAutoDeleteBlockContactsItem(): ListItemOption {
            val item = ListItemOption("setting_auto_delete_from_block_contacts")
            // CallerIdCriteria(0) here, while the network-default caller ID sscode item uses
            // CallerIdCriteria(1).
            item.canHandler = CallerIdCriteria(0)
            item.updateHandler = AutoDeleteBlockedHandler()
            // BlockedContactsValueHandler(2) here; the block-unknown-sender item uses the same
            // class with 3.
            item.valueHandler = BlockedContactsValueHandler(2)
            return item
        }

        @JvmStatic
        fun createSortContactsItem(): ListSetting<ContactSortOrder> {
            // Arrays.asList over values() gives a fixed-size list in enum declaration order. The
            // item and SortContactsHandler share that one list, so a position means the same
            // constant to both.
            val options = Arrays.asList(*ContactSortOrder.values())
            val item = ListSetting<ContactSortOrder>("setting_sort_contacts")
            item.listItems = options
            item.updateHandler = SortContactsHandler(options)
            return item
        }

        @JvmStatic
        fun createViewContactsAsItem(): ListSetting<ContactDisplayMode> {
            // Built like the sort list: one fixed-size list of all ContactDisplayMode constants in
            // declaration order, shared by the item and its handler.
            val options = Arrays.asList(*ContactDisplayMode.values())
            val item = ListSetting<ContactDisplayMode>("setting_view_contacts_as")
            item.listItems = options
            item.updateHandler = ViewContactsAsHandler(options)
            return item
        }

        @JvmStatic
        fun createShareDisplayNameItem(): ListItemOption {
            val item =
                ListItemOption("setting_share_display_name_to_contacts_only")
            item.canHandler = ShareDisplayNameCriteria(2)
            item.updateHandler = ShareDisplayNameHandler()
            item.valueHandler = AvailableCriteria(3)
            return item
        }

        @JvmStatic
        fun createShareProfileInfoItem(): ListSetting<Boolean> {
            // The order is fixed: index 0 is false and index 1 is true. The item and
            // ShareProfileHandler share this list, so they agree on which position is which.
            val options = mutableListOf(false, true)
            val item =
                ListSetting<Boolean>("setting_share_profile_information")
            item.canHandler = ShareProfileCriteria(3)
            item.listItems = options
            item.updateHandler = ShareProfileHandler(options)
            item.valueHandler = ShareProfileValueHandler(5)
            return item
        }

        @JvmStatic
        fun createRcseRoamingItem(): ListItemOption {
            val item = ListItemOption("setting_rcse_service_while_roaming")
            item.updateHandler = RcseRoamingHandler()
            return item
        }

        @JvmStatic
        fun createOutOfReachItem(): CustomLayoutRequest {
            val item = CustomLayoutRequest("setting_nab_out_of_reach")
            item.canHandler = OutOfReachCriteria(5)
            item.updateHandler = OutOfReachHandler()
            return item
        }

        @JvmStatic
        fun createShowLastActiveItem(): ListItemOption {
            val item = ListItemOption("setting_show_last_active")
            item.canHandler = LastActiveCriteria()
            item.updateHandler = LastActiveHandler()
            item.valueHandler = PresenceCriteria(2)
            return item
        }

        @JvmStatic
        fun createBlockUnknownSenderItem(): ListItemOption {
            val item =
                ListItemOption("setting_block_unknown_sender")
            item.canHandler = SecurityCriteria(5)
            item.updateHandler = BlockUnknownSenderHandler()
            item.valueHandler = BlockedContactsValueHandler(3)
            return item
        }

        @JvmStatic
        fun createChatbotShareIdentityItem(): ListItemOption {
            val item =
                ListItemOption("setting_chatbot_share_my_identity")
            item.canHandler = ChatbotIdentityCriteria()
            item.updateHandler = ChatbotIdentityHandler()
            item.valueHandler = ChatbotEventHandler(2)
            return item
        }

        @JvmStatic
        fun createChatbotShareIdentityWhenSearchingItem(): ListItemOption {
            val item =
                ListItemOption("setting_chatbot_share_my_identity_when_searching")
            item.canHandler = ForwardingCriteria(2)
            item.updateHandler = ChatbotIdentitySearchHandler()
            item.valueHandler = ChatbotIdentityCriteria()
            return item
        }

        @JvmStatic
        fun createChatbotSendReadNotificationItem(): ListItemOption {
            val item =
                ListItemOption("setting_chatbot_send_read_notification")
            item.canHandler = ReadNotificationCriteria(1)
            item.updateHandler = ChatbotReadNotificationHandler()
            item.valueHandler = ChatbotReadNotificationValueHandler(1)
            return item
        }

        @JvmStatic
        fun createChatbotShareDeviceInfoItem(): ListItemOption {
            val item =
                ListItemOption("setting_chatbot_share_my_device_info")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ChatbotDeviceInfoHandler()
            item.valueHandler = DeviceInfoCriteria()
            return item
        }

        @JvmStatic
        fun createChatbotShareLocationItem(): ListItemOption {
            val item =
                ListItemOption("setting_chatbot_share_my_location")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ChatbotLocationHandler()
            item.valueHandler = ChatbotLocationValueHandler()
            return item
        }

        @JvmStatic
        fun createChatbotSearchLanguagesItem(): DialogManager {
            val item =
                DialogManager("setting_chatbots_use_languages_on_search")
            item.canHandler = ChatbotLanguagesCriteria(3)
            item.updateHandler = ChatbotLanguagesHandler()
            item.valueHandler = ChatbotLanguagesValueHandler(3)
            return item
        }

        @JvmStatic
        fun createResetChatbotsItem(): DialogManager {
            // The key and the criteria are created first. The handler gets the chatbot header, the
            // reset dialog title and message resources, and RESET_CHATBOTS as the key to act on.
            val resetKey = SettingKey.RESET_CHATBOTS
            val resetCriteria = NotificationCriteria(2)
            val item = DialogManager("setting_reset_chatbots")
            item.updateHandler = ResetSettingsHandler(R.string.setting_header_chatbot, R.string.dialog_settings_reset_title, R.string.dialog_settings_reset_message, resetKey)
            item.canHandler = resetCriteria
            return item
        }

        @JvmStatic
        fun createLoginItem(): DialogManager {
            val item = DialogManager("setting_login")
            item.canHandler = AccountCriteria(1)
            item.updateHandler = LoginHandler()
            return item
        }

        @JvmStatic
        fun createDeleteAccountItem(): DialogManager {
            val item = DialogManager("setting_delete_account")
            item.canHandler = DeleteAccountCriteria(2)
            item.updateHandler = DeleteAccountHandler()
            return item
        }

        @JvmStatic
        fun createDeviceManagementItem(): DialogManager {
            val item = DialogManager("device_management")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = DeviceManagementHandler()
            return item
        }

        @JvmStatic
        fun createPremiumServicesItem(): DialogManager {
            val item = DialogManager("premium_services")
            item.updateHandler = PremiumServicesHandler()
            return item
        }

        @JvmStatic
        fun createWelcomeWizardItem(): DialogManager {
            val item = DialogManager("setting_show_welcome_wizard")
            item.canHandler = WelcomeWizardCriteria(0)
            item.updateHandler = WelcomeWizardHandler()
            return item
        }

        @JvmStatic
        fun createSpamFolderItem(): DialogManager {
            val item = DialogManager("setting_spam_folder")
            item.canHandler = SpamFolderCriteria(4)
            item.updateHandler = SpamFolderHandler()
            return item
        }

        @JvmStatic
        fun createManageBlockedNumbersItem(): DialogManager {
            val item = DialogManager("setting_manage_blocked_numbers")
            item.canHandler = SecurityCriteria(5)
            item.updateHandler = BlockedNumbersHandler()
            return item
        }

        /**
         * The annotated 0..1 range is only a lint hint. The when below is the runtime check. For
         * example, slot 1 selects SIM_CARD_SLOT_1 and the item is keyed by that key's key string,
         * while slot 2 throws IllegalStateException before any item is built.
         */
        @JvmStatic
        fun createSimCardItem(@IntRange(from = 0L, to = 1L) simCardSlot: Int): DialogManager {
            val settingKey = when (simCardSlot) {
                0 -> SettingKey.SIM_CARD_SLOT_0
                1 -> SettingKey.SIM_CARD_SLOT_1
                else -> throw IllegalStateException("simCardSlot must be between 0 and 1")
            }
            // A single SelectSimCardHandler instance, built with the slot number, serves as both
            // canHandler and updateHandler. Both roles therefore share any state it keeps.
            val selectSimCardHandler = SelectSimCardHandler(simCardSlot)
            val item = DialogManager(settingKey.key)
            item.canHandler = selectSimCardHandler
            item.updateHandler = selectSimCardHandler
            return item
        }

        @JvmStatic
        fun createManageLinesItem(): DialogManager {
            // ManageLinesHandler gets a map created for this item alone.
            val v = HashMap<Any, Any>()
            val item = DialogManager("manage_lines")
            item.canHandler = EnabledCriteria(1)
            item.updateHandler = ManageLinesHandler(v)
            return item
        }

        @JvmStatic
        fun createChangePasscodeItem(): DialogManager {
            val item = DialogManager("setting_change_passcode")
            item.canHandler = SecurityCriteria(5)
            item.updateHandler = ChangePasscodeHandler()
            return item
        }

        @JvmStatic
        fun createPasscodeProtectionItem(): DialogManager {
            val item = DialogManager("setting_passcode_protection")
            item.canHandler = SecurityCriteria(5)
            item.updateHandler = PasscodeProtectionHandler()
            item.valueHandler = PasscodeValueHandler(2)
            return item
        }

        @JvmStatic
        fun createAppUpdateItem(): DialogManager {
            val item =
                DialogManager("setting_app_update")
            item.canHandler = AppUpdateCriteria()
            item.updateHandler = AppUpdateHandler()
            return item
        }

        /**
         * Starts a system picker for one of three sound kinds, chosen by ringtoneType. The
         * initializer is used only for its log tag. If no activity can handle the intent, the user
         * sees a short "action can't be started" toast and nothing else changes.
         */
        @JvmStatic
        fun pickRingtoneFile(initializer: SettingsInitializer, fragment: WmcBaseFragment, ringtoneType: Int) {
            val tag = initializer.tag
            when (ringtoneType) {
                // Type 0 starts from the system notice sound URI, passes 2 to
                // createPickRingtoneIntent and uses request code 68.
                0 -> {
                    // The file manager is obtained before the picker intent is built
                    CallsFactory.getFileManager()
                    val noticeSoundUri =
                        VINotificationUtils.getSystemNoticeSoundUri(COMLibApp.getContext())
                    FileManager.createPickRingtoneIntent(noticeSoundUri, 2)
                        .let { intent ->
                            if (!ActivityUtils.startForResult(fragment, intent, 68)) {
                                AppLog.error(tag, "pickRingtoneFile", "No application to handle intent. $intent")
                                ActivityUtils.showToast(
                                    R.string.action_cant_be_started,
                                    Toast.LENGTH_SHORT,
                                    fragment.activity
                                )
                            }
                        }

                }
                // Type 1 starts from the system ringtone URI, passes 1 to createPickRingtoneIntent
                // and uses request code 69.
                1 -> {
                    CallsFactory.getFileManager()
                    val ringtoneSoundUri =
                        VINotificationUtils.getSystemRingtoneSoundUri(COMLibApp.getContext())
                    FileManager.createPickRingtoneIntent(ringtoneSoundUri, 1)
                        .let { intent ->
                            if (!ActivityUtils.startForResult(fragment, intent, 69)) {
                                AppLog.error(tag, "pickRingtoneFile", "No application to handle intent. $intent")
                                ActivityUtils.showToast(
                                    R.string.action_cant_be_started,
                                    Toast.LENGTH_SHORT,
                                    fragment.activity
                                )
                            }
                        }
                }
                // Type 2 uses getRBM_SystemNoticeSoundUri, passes 2 like type 0, and uses request
                // code 83. The three branches keep their request codes distinct.
                2 -> {
                    CallsFactory.getFileManager()
                    val ringtoneSoundUri =
                        VINotificationUtils.getRBM_SystemNoticeSoundUri(COMLibApp.getContext())
                    FileManager.createPickRingtoneIntent(ringtoneSoundUri, 2)
                        .let { intent ->
                            if (!ActivityUtils.startForResult(
                                    fragment,
                                    intent,
                                    83
                                )
                            ) {
                                AppLog.error(tag, "pickRingtoneFile", "No application to handle intent. $intent")
                                ActivityUtils.showToast(
                                    R.string.action_cant_be_started,
                                    Toast.LENGTH_SHORT,
                                    fragment.activity
                                )
                            }
                        }
                }
                else -> {
                    // Unknown types only produce a warning. No picker is started and no toast is
                    // shown.
                    AppLog.warn(tag, "pickRingtoneFile", "Invalid ringtone type")
                }
            }
        }

        /**
         * Refreshes synchronously on the calling thread, unlike notifyOnSettingStateChanged, which
         * posts a task. Only SettingsListFragment instances are refreshed. Any other fragment is
         * left as is, with no log.
         */
        @JvmStatic
        fun refreshFragment(initializer: SettingsInitializer, fragment: Fragment) {
            when (fragment) {
                is SettingsListFragment -> fragment.refreshSettings()
            }
        }

        /**
         * Order matters. The analytics report goes out first, then the control manager stores the
         * new state, and only then is the UI refresh requested. The posted refresh therefore runs
         * after the switch value has been set.
         */
        @JvmStatic
        fun setMasterSwitchState(
            initializer: SettingsInitializer,
            fragment: Fragment,
            masterSwitchState: Boolean
        ) {
            // apply makes the built report the receiver, so the report passed to AnalyticsManager
            // is the one carrying the "state" payload, which is "yes" for true and "no" for false.
            ReportBuilder.create("ux-setting-master-switch").apply {
                addPayload("state", if (masterSwitchState) "yes" else "no")
                AnalyticsManager.getInstance().report(this)
            }
            // The observer singleton is fetched only when the switch is turned on, and always
            // before ControlManagerImpl is told about the change. Turning it off skips this step.
            if (masterSwitchState) {
                MasterSwitchObserver.getInstance()
            }
            (ControlManager.getInstance() as ControlManagerImpl).setMasterSwitch(masterSwitchState)
            // The fragment given here goes through the same type check as any other caller of
            // notifyOnSettingStateChanged. A fragment that fails the check gets the error log and
            // no refresh.
            initializer.notifyOnSettingStateChanged(fragment)
        }

        /**
         * Counts the entries from the calls log source and from the default file-transfer source,
         * then compares the two counts as traced on the return line.
         */
        @JvmStatic
        fun hasFewerThanTwoEntries(initializer: SettingsInitializer): Boolean {
            val callLogCount = FileTransferUtils.getEntries(CallsFactory.getLogSource()).size
            val vicloudLogCount = FileTransferUtils.getEntries(FileTransferUtils.defaultSource).size
            // The expression equals callLogCount < min(2, vicloudLogCount). For example, 1 and 5
            // give 1 < 2, true. 5 and 5 give 2 < 2... more exactly 5 < 2, false. 0 and 1 give 0 <
            // 1, true. 3 and 1 give 1 < 1, false. When the second count is 0, the result is always
            // false.
            return minOf(callLogCount, vicloudLogCount) < minOf(2, vicloudLogCount)
        }

    }
}
