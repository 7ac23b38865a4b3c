/*
 * Turns the app's setting declarations into setting objects, and supplies the named definitions.
 * `buildGroupSettings` loads the raw items, `convertSettingList` walks them depth-first, and
 * `createSetting` picks a concrete setting class from each item type's ordinal and fills its
 * defaults. Instance create functions delegate to one `SettingsInitializer` held by each factory.
 * Companion create functions call `SettingsInitializer` statics, or build the video call
 * forwarding items in place. Each forwarding condition has a status item and a target item, wired
 * to the same two setting keys in opposite order.
 */
package unnamed

import android.view.View
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.settings.Settings
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions
import com.ixvano.android.msg.R
import java.util.ArrayList
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Builds the app's settings: the settings tree declared in the app ([buildGroupSettings]) and the
 * definitions the settings manager registers over it (the create functions; those of an instance
 * are the ones that, in [SettingsInitializer], hand the initializer to their handlers). Each
 * create function is SettingsInitializer's, under the name the settings manager calls.
 */
class SettingsFactory {

    /**
     * Built with the factory, and every instance create function delegates to this one object, so
     * items from one factory share it.
     */
    private val initializer = SettingsInitializer()

    /** The "setting_my_qr_code" setting (SettingsInitializer.createMyQrCodeItem). */
    fun createGeneralSetting1(): DialogManager = initializer.createMyQrCodeItem()

    /** The "setting_themes" setting (SettingsInitializer.createThemesItem). */
    fun createGeneralSetting2(): ListSetting<*> = initializer.createThemesItem()

    /** The "setting_inapp_store" setting (SettingsInitializer.createInAppStoreItem). */
    fun createGeneralSetting29(): DialogManager = initializer.createInAppStoreItem()

    /** The "setting_rcse_service" setting (SettingsInitializer.createRcseServiceItem). */
    fun createGeneralSetting3(): ListItemOption = initializer.createRcseServiceItem()

    /** The "setting_manage_sim_cards" setting (SettingsInitializer.createManageSimCardsItem). */
    fun createGeneralSetting33(): DialogManager = initializer.createManageSimCardsItem()

    /** The "setting_db_import" setting (SettingsInitializer.createDbImportItem). */
    fun createGeneralSetting35(): ScanSettingItem = initializer.createDbImportItem()

    /** The "setting_activate_rcse_service" setting (SettingsInitializer.createActivateRcseServiceItem). */
    fun createGeneralSetting4(): DialogManager = initializer.createActivateRcseServiceItem()

    /** The "setting_chatbots_store" setting (SettingsInitializer.createChatbotsStoreItem). */
    fun createGeneralSetting9(): DialogManager = initializer.createChatbotsStoreItem()

    /** The "setting_notification_play_sound" setting (SettingsInitializer.createInChatPlaySoundItem). */
    fun createNotificationSetting10(): ListItemOption = initializer.createInChatPlaySoundItem()

    /** The "setting_notification_in_chat_play_sound" setting (SettingsInitializer.createInChatPlaySoundAlertItem). */
    fun createNotificationSetting11(): ListItemOption = initializer.createInChatPlaySoundAlertItem()

    /** The "setting_notification_mute_group_chat" setting (SettingsInitializer.createMuteGroupChatItem). */
    fun createNotificationSetting13(): ListSetting<*> = initializer.createMuteGroupChatItem()

    /** The "setting_notification_notify_if_mentioned" setting (SettingsInitializer.createMentionNotificationItem). */
    fun createNotificationSetting16(): ListItemOption = initializer.createMentionNotificationItem()

    /** The "setting_notification_general" setting (SettingsInitializer.createDeviceNotificationGeneralItem). */
    fun createNotificationSetting17(): ListItemOption = initializer.createDeviceNotificationGeneralItem()

    /** The "setting_notification_ringtone_calls" setting (SettingsInitializer.createRingtoneCallsItem). */
    fun createNotificationSetting18(): DialogManager = initializer.createRingtoneCallsItem()

    /** The "setting_chatbot_notification_ringtone" setting (SettingsInitializer.createChatbotNotificationRingtoneItem). */
    fun createNotificationSetting19(): DialogManager = initializer.createChatbotNotificationRingtoneItem()

    /** The "setting_alias" setting (SettingsInitializer.createAliasItem). */
    fun createNotificationSetting20(): TextItem = initializer.createAliasItem()

    /** The "setting_notification_vibrate" setting (SettingsInitializer.createVibrateNotificationItem). */
    fun createNotificationSetting3(): ListItemOption = initializer.createVibrateNotificationItem()

    /** The "setting_notification_ringtone" setting (SettingsInitializer.createRingtoneNotificationItem). */
    fun createNotificationSetting5(): DialogManager = initializer.createRingtoneNotificationItem()

    /** The "setting_notification_pulse_light" setting (SettingsInitializer.createPulseLightNotificationItem). */
    fun createNotificationSetting6(): ListItemOption = initializer.createPulseLightNotificationItem()

    companion object {

    // `@JvmField` exposes the token as a plain static field, not through a getter.
    @JvmField
    val resumeToken: NamedSymbol = NamedSymbol("RESUME_TOKEN")

    // The module is not read, so any value, including one in any state, is accepted.
    @JvmStatic
    fun verifyModule(module: FeatureModule) {
        // No-op: assertions are disabled in this build.
    }

    // Splits a '|'-separated argument string into its parts, keeping empty parts.
    @JvmStatic
    fun parseArgumentList(argumentValue: String): List<String> {
        // The empty check matters because "".split("|") would return [""]. Examples: "a|b" gives
        // [a, b], "a||b" gives [a, "", b], and "a|" gives [a, ""].
        return if (argumentValue.isEmpty()) emptyList() else argumentValue.split("|")
    }

    // The branch depends on the ordinal of the item's type, that is on the declaration order of
    // its enum; reordering those constants changes which class each item becomes. An ordinal above
    // 11 throws NoWhenBranchMatchedException.
    fun createSetting(rm: SettingsListItem): BaseSetting = when (rm.type.ordinal) {
        // `View.generateViewId` gives each collection setting a fresh view id, so two collections
        // never share one.
        0 -> CollectionSetting(rm).apply { viewId = View.generateViewId() }
        1 -> PlainSetting(rm)
        // The value is reset to null and then set from the item, so the boolean read from the item
        // is the one kept.
        2 -> ListItemOption(rm).apply { value = null; value = rm.getBooleanValue() }
        3 -> ListSettingItem(rm).apply {
            // Starts with index 0 and an empty option list; only the value is then filled from the
            // item.
            value = null; selectedIndex = 0; options = ArrayList<Int>()
            value = rm.getIntValue()
        }
        // Both range bounds start at -1; nothing else is read from the item here.
        4 -> TargetSettingItem(rm).apply { rangeStart = -1; rangeEnd = -1 }
        5 -> SscodeSettingItem(rm)
        // The value and the secondary value both start at 0.
        6 -> NumericSetting(rm).apply { value = 0; secondaryValue = 0 }
        7 -> DialogManager(rm)
        // Type 8 items must be EnumSettingsListItem, or the cast below throws ClassCastException.
        8 -> ScanSettingItem(rm).apply {
            selectedIndex = 0; data = null
            val item = rm as EnumSettingsListItem
            // The selected index is the position of `valueName` among ScanOption's constants, as
            // found by `EnumUtils.indexOf`.
            selectedIndex = EnumUtils.indexOf(ScanOption::class.java, item.valueName)
            data = item.extra
        }
        // Type 8 needs an EnumSettingsListItem and type 9 a WebLinkSettingsListItem; a different
        // class throws ClassCastException.
        9 -> WebLinkSetting(rm).apply {
            title = null; url = null; openMode = "webView"
            val item = rm as WebLinkSettingsListItem
            url = item.url; title = item.title
            // Open type ordinal 0 maps to "webView", 1 to "external" and 2 to "customTab"; any
            // other ordinal keeps the default "webView".
            when (item.openType.ordinal) { 0 -> openMode = "webView"; 1 -> openMode = "external"; 2 -> openMode = "customTab" }
            // The click action is built around this same setting, after its URL and mode are set.
            clickAction = WebLinkClickAction(this)
        }
        // Types 10 and 11 only wrap the item, with no values read from it.
        10 -> CustomLayoutRequest(rm)
        11 -> ChatParticipantItem(rm)
        else -> throw NoWhenBranchMatchedException()
    }

    // Both casts here are unchecked: a list element that is not a SettingsListItem throws
    // ClassCastException while iterating.
    @Suppress("UNCHECKED_CAST")
    fun convertSettingList(list: ArrayList<*>): ArrayList<BaseSetting> {
        val result = ArrayList<BaseSetting>()
        // Walks the items depth-first and keeps their order; an empty list gives an empty result.
        for (item in list as ArrayList<SettingsListItem>) {
            if (item is GroupSettingsListItem) {
                // A group item must become a SettingGroup in `createSetting`, or this cast throws.
                // Its children are converted recursively, so nesting has no fixed depth.
                val setting = createSetting(item) as SettingGroup
                setting.settings = convertSettingList(item.children)
                result.add(setting)
            } else {
                result.add(createSetting(item))
            }
        }
        return result
    }

    // Every call loads the items again and builds new setting objects; nothing is cached.
    fun buildGroupSettings(): ArrayList<BaseSetting> {
        val list = BitUtils.loadSettingItems()
        return convertSettingList(list)
    }

        /** The "call_forwarding_sscode_unconditional_register" setting (SettingsInitializer.createUnconditionalForwardRegisterItem). */
        @JvmStatic
        fun createForwardingSsCodeSetting(): SscodeSettingItem = SettingsInitializer.createUnconditionalForwardRegisterItem()

        /** The "call_forwarding_sscode_unconditional_deregister" setting (SettingsInitializer.createUnconditionalDeregisterSscodeItem). */
        @JvmStatic
        fun createForwardingSsCodeStatus(): SscodeSettingItem = SettingsInitializer.createUnconditionalDeregisterSscodeItem()

        /** The "setting_usage_report" setting (SettingsInitializer.createUsageReportItem). */
        @JvmStatic
        fun createGeneralSetting10(): ListItemOption = SettingsInitializer.createUsageReportItem()

        /** The "setting_service_status" setting (SettingsInitializer.createServiceStatusItem). */
        @JvmStatic
        fun createGeneralSetting11(): CustomLayoutRequest = SettingsInitializer.createServiceStatusItem()

        /** The "setting_app_rating_send_feedback" setting (SettingsInitializer.createSendFeedbackItem). */
        @JvmStatic
        fun createGeneralSetting12(): DialogManager = SettingsInitializer.createSendFeedbackItem()

        /** The "setting_my_profile" setting (SettingsInitializer.createMyProfileItem). */
        @JvmStatic
        fun createGeneralSetting13(): CustomLayoutRequest = SettingsInitializer.createMyProfileItem()

        /** The "setting_my_number" setting (SettingsInitializer.createMyNumberItem). */
        @JvmStatic
        fun createGeneralSetting14(): DialogManager = SettingsInitializer.createMyNumberItem()

        /** The "webaccess" setting (SettingsInitializer.createWebAccessItem). */
        @JvmStatic
        fun createGeneralSetting15(): DialogManager = SettingsInitializer.createWebAccessItem()

        /** The "setting_report_issue" setting (SettingsInitializer.createReportIssueItem). */
        @JvmStatic
        fun createGeneralSetting16(): DialogManager = SettingsInitializer.createReportIssueItem()

        /** The "setting_send_report" setting (SettingsInitializer.createSendReportItem). */
        @JvmStatic
        fun createGeneralSetting17(): DialogManager = SettingsInitializer.createSendReportItem()

        /** The "setting_default_background" setting (SettingsInitializer.createDefaultBackgroundItem). */
        @JvmStatic
        fun createGeneralSetting18(): DialogManager = SettingsInitializer.createDefaultBackgroundItem()

        /** The "setting_app_guide" setting (SettingsInitializer.createAppGuideItem). */
        @JvmStatic
        fun createGeneralSetting19(): DialogManager = SettingsInitializer.createAppGuideItem()

        /** The "setting_faqs" setting (SettingsInitializer.createFaqsItem). */
        @JvmStatic
        fun createGeneralSetting20(): DialogManager = SettingsInitializer.createFaqsItem()

        /** The "setting_invite_friends" setting (SettingsInitializer.createInviteFriendsItem). */
        @JvmStatic
        fun createGeneralSetting21(): DialogManager = SettingsInitializer.createInviteFriendsItem()

        /** The "setting_sort_contacts" setting (SettingsInitializer.createSortContactsItem). */
        @JvmStatic
        fun createGeneralSetting22(): ListSetting<*> = SettingsInitializer.createSortContactsItem()

        /** The "setting_view_contacts_as" setting (SettingsInitializer.createViewContactsAsItem). */
        @JvmStatic
        fun createGeneralSetting23(): ListSetting<*> = SettingsInitializer.createViewContactsAsItem()

        /** The "setting_rcse_service_while_roaming" setting (SettingsInitializer.createRcseRoamingItem). */
        @JvmStatic
        fun createGeneralSetting24(): ListItemOption = SettingsInitializer.createRcseRoamingItem()

        /** The "setting_nab_out_of_reach" setting (SettingsInitializer.createOutOfReachItem). */
        @JvmStatic
        fun createGeneralSetting25(): CustomLayoutRequest = SettingsInitializer.createOutOfReachItem()

        /** The "setting_login" setting (SettingsInitializer.createLoginItem). */
        @JvmStatic
        fun createGeneralSetting26(): DialogManager = SettingsInitializer.createLoginItem()

        /** The "setting_delete_account" setting (SettingsInitializer.createDeleteAccountItem). */
        @JvmStatic
        fun createGeneralSetting27(): DialogManager = SettingsInitializer.createDeleteAccountItem()

        /** The "device_management" setting (SettingsInitializer.createDeviceManagementItem). */
        @JvmStatic
        fun createGeneralSetting28(): DialogManager = SettingsInitializer.createDeviceManagementItem()

        /** The "premium_services" setting (SettingsInitializer.createPremiumServicesItem). */
        @JvmStatic
        fun createGeneralSetting30(): DialogManager = SettingsInitializer.createPremiumServicesItem()

        /** The "setting_show_welcome_wizard" setting (SettingsInitializer.createWelcomeWizardItem). */
        @JvmStatic
        fun createGeneralSetting31(): DialogManager = SettingsInitializer.createWelcomeWizardItem()

        /** The "setting_spam_folder" setting (SettingsInitializer.createSpamFolderItem). */
        @JvmStatic
        fun createGeneralSetting32(): DialogManager = SettingsInitializer.createSpamFolderItem()

        /** The "setting_manage_blocked_numbers" setting (SettingsInitializer.createManageBlockedNumbersItem). */
        @JvmStatic
        fun createGeneralSetting34(): DialogManager = SettingsInitializer.createManageBlockedNumbersItem()

        /** The "manage_lines" setting (SettingsInitializer.createManageLinesItem). */
        @JvmStatic
        fun createGeneralSetting36(): DialogManager = SettingsInitializer.createManageLinesItem()

        /** The "setting_change_passcode" setting (SettingsInitializer.createChangePasscodeItem). */
        @JvmStatic
        fun createGeneralSetting37(): DialogManager = SettingsInitializer.createChangePasscodeItem()

        /** The "setting_app_update" setting (SettingsInitializer.createAppUpdateItem). */
        @JvmStatic
        fun createGeneralSetting38(): DialogManager = SettingsInitializer.createAppUpdateItem()

        /** The "about" setting (SettingsInitializer.createAboutItem). */
        @JvmStatic
        fun createGeneralSetting5(): DialogManager = SettingsInitializer.createAboutItem()

        /** The "setting_contacts_source" setting (SettingsInitializer.createContactsSourceItem). */
        @JvmStatic
        fun createGeneralSetting6(): ListItemOption = SettingsInitializer.createContactsSourceItem()

        /** The "setting_scan_address_book" setting (SettingsInitializer.createScanAddressBookItem). */
        @JvmStatic
        fun createGeneralSetting7(): ScanSettingItem = SettingsInitializer.createScanAddressBookItem()

        /** The "setting_sync_contacts" setting (SettingsInitializer.createSyncContactsItem). */
        @JvmStatic
        fun createGeneralSetting8(): ScanSettingItem = SettingsInitializer.createSyncContactsItem()

        /** The "call_barring_sscode_incoming_calls_deactivate" setting (SettingsInitializer.createIncomingCallsDeactivateSscodeItem). */
        @JvmStatic
        fun createIncomingBarringCheck(): SscodeSettingItem = SettingsInitializer.createIncomingCallsDeactivateSscodeItem()

        /** The "call_barring_sscode_incoming_calls_activate" setting (SettingsInitializer.createIncomingCallsActivateSscodeItem). */
        @JvmStatic
        fun createIncomingBarringCode(): SscodeSettingItem = SettingsInitializer.createIncomingCallsActivateSscodeItem()

        /** The "call_barring_sscode_incoming_calls_check_status" setting (SettingsInitializer.createIncomingCallsCheckStatusSscodeItem). */
        @JvmStatic
        fun createIncomingBarringStatus(): SscodeSettingItem = SettingsInitializer.createIncomingCallsCheckStatusSscodeItem()

        /** The "call_forwarding_sscode_busy_deregister" setting (SettingsInitializer.createBusyDeregisterSscodeItem). */
        @JvmStatic
        fun createIncomingRoamingBarringCheck(): SscodeSettingItem = SettingsInitializer.createBusyDeregisterSscodeItem()

        /** The "call_forwarding_sscode_busy_register" setting (SettingsInitializer.createBusyRegisterSscodeItem). */
        @JvmStatic
        fun createIncomingRoamingBarringCode(): SscodeSettingItem = SettingsInitializer.createBusyRegisterSscodeItem()

        /** The "call_forwarding_sscode_busy_check_status" setting (SettingsInitializer.createBusyCheckStatusSscodeItem). */
        @JvmStatic
        fun createIncomingRoamingBarringStatus(): SscodeSettingItem = SettingsInitializer.createBusyCheckStatusSscodeItem()

        /** The "show_my_caller_id_sscode_show_number" setting (SettingsInitializer.createShowNumberCallerIdSscodeItem). */
        @JvmStatic
        fun createIncomingUnconditionalBarringCheck(): SscodeSettingItem = SettingsInitializer.createShowNumberCallerIdSscodeItem()

        /** The "show_my_caller_id_sscode_hide" setting (SettingsInitializer.createHideCallerIdSscodeItem). */
        @JvmStatic
        fun createIncomingUnconditionalBarringCode(): SscodeSettingItem = SettingsInitializer.createHideCallerIdSscodeItem()

        /** The "show_my_caller_id_sscode_network_default" setting (SettingsInitializer.createNetworkDefaultCallerIdSscodeItem). */
        @JvmStatic
        fun createIncomingUnconditionalBarringStatus(): SscodeSettingItem = SettingsInitializer.createNetworkDefaultCallerIdSscodeItem()

        /** The "setting_notification_dialtones" setting (SettingsInitializer.createNotificationDialtonesItem). */
        @JvmStatic
        fun createNotificationSetting1(): ListItemOption = SettingsInitializer.createNotificationDialtonesItem()

        /** The "setting_hd_calls_vowifi" setting (SettingsInitializer.createHdCallsVowifiItem). */
        @JvmStatic
        fun createNotificationSetting12(): ListItemOption = SettingsInitializer.createHdCallsVowifiItem()

        /** The "setting_hd_calls_roaming_vowifi" setting (SettingsInitializer.createHdCallsRoamingVowifiItem). */
        @JvmStatic
        fun createNotificationSetting14(): ListItemOption = SettingsInitializer.createHdCallsRoamingVowifiItem()

        /** The "setting_vowifi" setting (SettingsInitializer.createVowifiItem). */
        @JvmStatic
        fun createNotificationSetting15(): DialogManager = SettingsInitializer.createVowifiItem()

        /** The "setting_allow_cs_call_head" setting (SettingsInitializer.createCsCallHeadItem). */
        @JvmStatic
        fun createNotificationSetting2(): ListItemOption = SettingsInitializer.createCsCallHeadItem()

        /** The "setting_vowifi_service_switch" setting (SettingsInitializer.createVowifiServiceSwitchItem). */
        @JvmStatic
        fun createNotificationSetting4(): ListItemOption = SettingsInitializer.createVowifiServiceSwitchItem()

        /** The "setting_known_networks_vowifi" setting (SettingsInitializer.createKnownNetworksVowifiItem). */
        @JvmStatic
        fun createNotificationSetting7(): DialogManager = SettingsInitializer.createKnownNetworksVowifiItem()

        /** The "setting_connected_to_vowifi" setting (SettingsInitializer.createConnectedToVowifiItem). */
        @JvmStatic
        fun createNotificationSetting8(): ListItemOption = SettingsInitializer.createConnectedToVowifiItem()

        /** The "setting_ask_enable_vowifi" setting (SettingsInitializer.createAskEnableVowifiItem). */
        @JvmStatic
        fun createNotificationSetting9(): ListItemOption = SettingsInitializer.createAskEnableVowifiItem()

        /** The "call_barring_sscode_outgoing_calls_deactivate" setting (SettingsInitializer.createOutgoingCallsDeactivateSscodeItem). */
        @JvmStatic
        fun createOutgoingBarringCheck(): SscodeSettingItem = SettingsInitializer.createOutgoingCallsDeactivateSscodeItem()

        /** The "call_barring_sscode_outgoing_calls_activate" setting (SettingsInitializer.createOutgoingCallsActivateSscodeItem). */
        @JvmStatic
        fun createOutgoingBarringCode(): SscodeSettingItem = SettingsInitializer.createOutgoingCallsActivateSscodeItem()

        /** The "call_barring_sscode_outgoing_calls_check_status" setting (SettingsInitializer.createOutgoingCallsCheckStatusSscodeItem). */
        @JvmStatic
        fun createOutgoingBarringStatus(): SscodeSettingItem = SettingsInitializer.createOutgoingCallsCheckStatusSscodeItem()

        /** The "call_barring_sscode_outgoing_international_calls_deactivate" setting (SettingsInitializer.createOutgoingInternationalDeactivateSscodeItem). */
        @JvmStatic
        fun createOutgoingInternationalBarringCheck(): SscodeSettingItem = SettingsInitializer.createOutgoingInternationalDeactivateSscodeItem()

        /** The "call_barring_sscode_outgoing_international_calls_activate" setting (SettingsInitializer.createOutgoingInternationalActivateSscodeItem). */
        @JvmStatic
        fun createOutgoingInternationalBarringCode(): SscodeSettingItem = SettingsInitializer.createOutgoingInternationalActivateSscodeItem()

        /** The "call_barring_sscode_outgoing_international_calls_check_status" setting (SettingsInitializer.createOutgoingInternationalCheckStatusSscodeItem). */
        @JvmStatic
        fun createOutgoingInternationalBarringStatus(): SscodeSettingItem = SettingsInitializer.createOutgoingInternationalCheckStatusSscodeItem()

        /** The "call_forwarding_sscode_no_reply_deregister" setting (SettingsInitializer.createNoReplyDeregisterSscodeItem). */
        @JvmStatic
        fun createOutgoingInternationalExceptHomeBarringCheck(): SscodeSettingItem = SettingsInitializer.createNoReplyDeregisterSscodeItem()

        /** The "call_forwarding_sscode_no_reply_register" setting (SettingsInitializer.createNoReplyRegisterSscodeItem). */
        @JvmStatic
        fun createOutgoingInternationalExceptHomeBarringCode(): SscodeSettingItem = SettingsInitializer.createNoReplyRegisterSscodeItem()

        /** The "call_forwarding_sscode_no_reply_check_status" setting (SettingsInitializer.createNoReplyCheckStatusSscodeItem). */
        @JvmStatic
        fun createOutgoingInternationalExceptHomeBarringStatus(): SscodeSettingItem = SettingsInitializer.createNoReplyCheckStatusSscodeItem()

        /** The "call_forwarding_sscode_not_reachable_deregister" setting (SettingsInitializer.createNotReachableDeregisterSscodeItem). */
        @JvmStatic
        fun createOutgoingUnconditionalBarringCheck(): SscodeSettingItem = SettingsInitializer.createNotReachableDeregisterSscodeItem()

        /** The "call_forwarding_sscode_not_reachable_register" setting (SettingsInitializer.createNotReachableRegisterSscodeItem). */
        @JvmStatic
        fun createOutgoingUnconditionalBarringCode(): SscodeSettingItem = SettingsInitializer.createNotReachableRegisterSscodeItem()

        /** The "call_forwarding_sscode_not_reachable_check_status" setting (SettingsInitializer.createNotReachableCheckStatusSscodeItem). */
        @JvmStatic
        fun createOutgoingUnconditionalBarringStatus(): SscodeSettingItem = SettingsInitializer.createNotReachableCheckStatusSscodeItem()

        /** The "setting_auto_delete_from_block_contacts" setting (SettingsInitializer.createAutoDeleteBlockContactsItem). */
        @JvmStatic
        fun createPrivacySetting1(): ListItemOption = SettingsInitializer.createAutoDeleteBlockContactsItem()

        /** The "setting_chatbot_share_my_location" setting (SettingsInitializer.createChatbotShareLocationItem). */
        @JvmStatic
        fun createPrivacySetting10(): ListItemOption = SettingsInitializer.createChatbotShareLocationItem()

        /** The "setting_chatbots_use_languages_on_search" setting (SettingsInitializer.createChatbotSearchLanguagesItem). */
        @JvmStatic
        fun createPrivacySetting11(): DialogManager = SettingsInitializer.createChatbotSearchLanguagesItem()

        /** The "setting_reset_chatbots" setting (SettingsInitializer.createResetChatbotsItem). */
        @JvmStatic
        fun createPrivacySetting12(): DialogManager = SettingsInitializer.createResetChatbotsItem()

        /** The "setting_passcode_protection" setting (SettingsInitializer.createPasscodeProtectionItem). */
        @JvmStatic
        fun createPrivacySetting13(): DialogManager = SettingsInitializer.createPasscodeProtectionItem()

        /** The "setting_share_display_name_to_contacts_only" setting (SettingsInitializer.createShareDisplayNameItem). */
        @JvmStatic
        fun createPrivacySetting2(): ListItemOption = SettingsInitializer.createShareDisplayNameItem()

        /** The "setting_share_profile_information" setting (SettingsInitializer.createShareProfileInfoItem). */
        @JvmStatic
        fun createPrivacySetting3(): ListSetting<*> = SettingsInitializer.createShareProfileInfoItem()

        /** The "setting_show_last_active" setting (SettingsInitializer.createShowLastActiveItem). */
        @JvmStatic
        fun createPrivacySetting4(): ListItemOption = SettingsInitializer.createShowLastActiveItem()

        /** The "setting_block_unknown_sender" setting (SettingsInitializer.createBlockUnknownSenderItem). */
        @JvmStatic
        fun createPrivacySetting5(): ListItemOption = SettingsInitializer.createBlockUnknownSenderItem()

        /** The "setting_chatbot_share_my_identity" setting (SettingsInitializer.createChatbotShareIdentityItem). */
        @JvmStatic
        fun createPrivacySetting6(): ListItemOption = SettingsInitializer.createChatbotShareIdentityItem()

        /** The "setting_chatbot_share_my_identity_when_searching" setting (SettingsInitializer.createChatbotShareIdentityWhenSearchingItem). */
        @JvmStatic
        fun createPrivacySetting7(): ListItemOption = SettingsInitializer.createChatbotShareIdentityWhenSearchingItem()

        /** The "setting_chatbot_send_read_notification" setting (SettingsInitializer.createChatbotSendReadNotificationItem). */
        @JvmStatic
        fun createPrivacySetting8(): ListItemOption = SettingsInitializer.createChatbotSendReadNotificationItem()

        /** The "setting_chatbot_share_my_device_info" setting (SettingsInitializer.createChatbotShareDeviceInfoItem). */
        @JvmStatic
        fun createPrivacySetting9(): ListItemOption = SettingsInitializer.createChatbotShareDeviceInfoItem()

        /** The on/off state of video call forwarding when NotReachable ("settings_call_forwarding_video_status_not_reachable"). */
        @JvmStatic
        fun createVideoForwardingNotReachableStatus(): BooleanSetting {
            // Status item for video forwarding when not reachable; its on/off value goes through
            // the status source.
            val item = BooleanSetting("settings_call_forwarding_video_status_not_reachable")
            // The same availability criteria, `FeaturePredicates(1)`, is used by every video
            // forwarding item in this companion.
            item.availabilityCriteria = FeaturePredicates(1)
            // The status source is given the status key first and the target key second, plus the
            // forwarding type and the video media type. This ties the switch to the number stored
            // under the target key.
            item.dataSource = ListItemOption.ForwardingStatusSource(SettingKey.FORWARDING_VIDEO_STATUS_NOT_REACHABLE,
                SettingKey.FORWARDING_VIDEO_TARGET_NOT_REACHABLE, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO)
            return item
        }

        /** The number video calls are forwarded to when NotReachable ("settings_call_forwarding_video_target_not_reachable"). */
        @JvmStatic
        fun createVideoForwardingNotReachableTarget(): TextItem {
            // Target item for video forwarding when not reachable; it holds the number that calls
            // are forwarded to.
            val item = TextItem("settings_call_forwarding_video_target_not_reachable")
            // Editable, so the user can enter the number in a dialog whose message is the shared
            // supp-services target string.
            item.isEditable = true
            // Needs COMLibApp's context to be available when this item is built.
            item.dialogText = COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.availabilityCriteria = FeaturePredicates(1)
            // The target source takes the same two keys as the status item, target key first and
            // status key second. Changing a key in one item without the other breaks the pairing.
            item.dataSource = TextItem.TargetSource(SettingKey.FORWARDING_VIDEO_TARGET_NOT_REACHABLE,
                SettingKey.FORWARDING_VIDEO_STATUS_NOT_REACHABLE)
            return item
        }

        /** The on/off state of video call forwarding when NotRegistered ("settings_call_forwarding_video_status_not_registered"). */
        @JvmStatic
        fun createVideoForwardingNotRegisteredStatus(): BooleanSetting {
            // Built like the not-reachable status item, with the not-registered keys and
            // forwarding type.
            val item = BooleanSetting("settings_call_forwarding_video_status_not_registered")
            item.availabilityCriteria = FeaturePredicates(1)
            // The keys and the forwarding type must all name the same condition, here not
            // registered.
            item.dataSource = ListItemOption.ForwardingStatusSource(SettingKey.FORWARDING_VIDEO_STATUS_NOT_REGISTERED,
                SettingKey.FORWARDING_VIDEO_TARGET_NOT_REGISTERED, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO)
            return item
        }

        /** The number video calls are forwarded to when NotRegistered ("settings_call_forwarding_video_target_not_registered"). */
        @JvmStatic
        fun createVideoForwardingNotRegisteredTarget(): TextItem {
            // Pairs with the not-registered status item through the same two keys.
            val item = TextItem("settings_call_forwarding_video_target_not_registered")
            item.isEditable = true
            item.dialogText = COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.availabilityCriteria = FeaturePredicates(1)
            // The target key comes first and the status key second, as in the status source above.
            item.dataSource = TextItem.TargetSource(SettingKey.FORWARDING_VIDEO_TARGET_NOT_REGISTERED,
                SettingKey.FORWARDING_VIDEO_STATUS_NOT_REGISTERED)
            return item
        }

        /** The on/off state of video call forwarding when Busy ("settings_call_forwarding_video_status_busy"). */
        @JvmStatic
        fun createVideoForwardingBusyStatus(): BooleanSetting {
            // Built like the other status items, with the busy keys and forwarding type.
            val item = BooleanSetting("settings_call_forwarding_video_status_busy")
            item.availabilityCriteria = FeaturePredicates(1)
            // Busy keys paired with the busy forwarding type and the video media type.
            item.dataSource = ListItemOption.ForwardingStatusSource(SettingKey.FORWARDING_VIDEO_STATUS_BUSY,
                SettingKey.FORWARDING_VIDEO_TARGET_BUSY, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO)
            return item
        }

        /** The number video calls are forwarded to when Busy ("settings_call_forwarding_video_target_busy"). */
        @JvmStatic
        fun createVideoForwardingBusyTarget(): TextItem {
            // Pairs with the busy status item through the same two keys.
            val item = TextItem("settings_call_forwarding_video_target_busy")
            item.isEditable = true
            item.dialogText = COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.availabilityCriteria = FeaturePredicates(1)
            // The target key comes first and the status key second.
            item.dataSource = TextItem.TargetSource(SettingKey.FORWARDING_VIDEO_TARGET_BUSY,
                SettingKey.FORWARDING_VIDEO_STATUS_BUSY)
            return item
        }

        /** The on/off state of video call forwarding when NoAnswer ("settings_call_forwarding_video_status_no_answer"). */
        @JvmStatic
        fun createVideoForwardingNoAnswerStatus(): BooleanSetting {
            // Built like the other status items, with the no-answer keys and forwarding type.
            val item = BooleanSetting("settings_call_forwarding_video_status_no_answer")
            item.availabilityCriteria = FeaturePredicates(1)
            // No-answer keys paired with the no-answer forwarding type and the video media type.
            item.dataSource = ListItemOption.ForwardingStatusSource(SettingKey.FORWARDING_VIDEO_STATUS_NO_ANSWER,
                SettingKey.FORWARDING_VIDEO_TARGET_NO_ANSWER, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO)
            return item
        }

        /** The number video calls are forwarded to when NoAnswer ("settings_call_forwarding_video_target_no_answer"). */
        @JvmStatic
        fun createVideoForwardingNoAnswerTarget(): TextItem {
            // Pairs with the no-answer status item through the same two keys.
            val item = TextItem("settings_call_forwarding_video_target_no_answer")
            item.isEditable = true
            item.dialogText = COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message)
            item.availabilityCriteria = FeaturePredicates(1)
            // The target key comes first and the status key second, matching the no-answer status
            // source.
            item.dataSource = TextItem.TargetSource(SettingKey.FORWARDING_VIDEO_TARGET_NO_ANSWER,
                SettingKey.FORWARDING_VIDEO_STATUS_NO_ANSWER)
            // Every target builder returns a new item on each call, so callers get no shared
            // instance.
            return item
        }

        /** The SIM card of slot [simCardSlot] (0 or 1), under the slot's key (SettingsInitializer.createSimCardItem). */
        @JvmStatic
        fun createSlotSetting(simCardSlot: Int): DialogManager = SettingsInitializer.createSimCardItem(simCardSlot)
    }
}
