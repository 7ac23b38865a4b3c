package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.mute.objects.MuteOption
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.presence.ui.MyProfileActivity
import com.ixvano.android.msg.settings.ui.SettingsListActivity
import com.ixvano.android.msg.themes.ThemesManager

// The behaviours (update handlers) and reset actions (value handlers) of the settings
// SettingsInitializer builds: switches keep their value in the SettingsBackend under their setting's
// preference, rows open the screen or dialog they name, and reset actions remove the stored value
// so the default applies again.

/** Starts [intent] from [fragment]; tells the user when no application can handle it. */
internal fun startFromSettings(fragment: WmcBaseFragment, intent: Intent?) {
    if (intent == null || !ActivityUtils.startActivitySafely(fragment, intent)) {
        AppLog.error("SettingsInitializer", "startFromSettings", "No application to handle intent. $intent")
        ActivityUtils.showToast(R.string.action_cant_be_started, Toast.LENGTH_SHORT, fragment.activity)
    }
}

/** The intent of the app's screen [className], which is started by its name. */
internal fun screenIntent(context: Context, className: String): Intent = Intent().setClassName(context, className)

/**
 * The behaviour of an on/off row whose value is kept in the [SettingsBackend] under the
 * preference of [settingId]; [fallback] is the value while none is stored and none is declared.
 * A change is stored and told to the listeners of the setting.
 */
open class PreferenceOptionHandler(@JvmField val settingId: String, @JvmField val fallback: Boolean) :
    ListItemOption.OptionHandler() {

    override fun getValueFromSettings(): Boolean? = SettingsConditions.isOn(settingId, fallback)

    override fun setChecked(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
        SettingsBackend.putBoolean(SettingsBackend.preferenceOf(settingId), checked)
        SettingsRepository.getInstance(false).onSettingChanged(settingId)
        super.setChecked(fragment, adapter, checked)
    }

    override fun onCheckedChanged(active: Boolean) {
        SettingsBackend.putBoolean(SettingsBackend.preferenceOf(settingId), active)
        SettingsRepository.getInstance(false).onSettingChanged(settingId)
    }
}

/**
 * An on/off row other settings depend on: after the change is stored, the settings screen
 * rebuilds its list (see [SettingsInitializer.notifyOnSettingStateChanged]).
 */
open class DependedOnOptionHandler(@JvmField val initializer: SettingsInitializer, settingId: String, fallback: Boolean) :
    PreferenceOptionHandler(settingId, fallback) {

    override fun setChecked(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
        super.setChecked(fragment, adapter, checked)
        initializer.notifyOnSettingStateChanged(fragment)
    }
}

/** The reset action of the setting [settingId]: removes its stored value, so its default applies again. */
open class SettingResetAction(@JvmField val settingId: String) : ChatReadListener {
    override fun perform() {
        InitializerConditions.resetSetting(settingId)
    }

    override fun updateSettings() {
        SettingsRepository.getInstance(false).onSettingChanged(settingId)
    }
}

/** A row that opens the settings screen of the group [groupId] (see [OpenSettingsGroupAction]). */
open class SettingsGroupAction(groupId: String) : OpenSettingsGroupAction(groupId)

// Notifications

/** The general notification switch: the settings that depend on it are offered again or not. */
class NotificationGeneralHandler(initializer: SettingsInitializer) :
    DependedOnOptionHandler(initializer, "setting_notification_general", true) {
    override fun getValueFromSettings(): Boolean? =
        SettingsConditions.notifications() && super.getValueFromSettings() == true
}

/** The pulse light switch of notifications. */
class PulseLightHandler(initializer: SettingsInitializer) :
    DependedOnOptionHandler(initializer, "setting_notification_pulse_light", true)

/** The play sound switch of notifications: the notification sound depends on it. */
class PlaySoundHandler(initializer: SettingsInitializer) :
    DependedOnOptionHandler(initializer, "setting_notification_play_sound", true)

/** The switch of the sounds played inside an open chat. */
class InChatSoundHandler : PreferenceOptionHandler("setting_notification_in_chat_play_sound", true)

/** The switch of notifying when mentioned in a muted group chat. */
class MentionHandler : PreferenceOptionHandler("setting_notification_notify_if_mentioned", true)

/** The switch of the dial tones. */
class DialtonesHandler : PreferenceOptionHandler("setting_notification_dialtones", true)

/** Opens the system's picker for the message notification sound (see [SettingsInitializer.pickRingtoneFile]). */
class RingtoneHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = SettingsInitializer.pickRingtoneFile(initializer, fragment, 0)
}

/** Opens the system's picker for the call ringtone (see [SettingsInitializer.pickRingtoneFile]). */
class RingtoneCallsHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = SettingsInitializer.pickRingtoneFile(initializer, fragment, 1)
}

/** Opens the system's picker for the chatbot notification sound (see [SettingsInitializer.pickRingtoneFile]). */
class ChatbotRingtoneHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = SettingsInitializer.pickRingtoneFile(initializer, fragment, 2)
}

/** Puts the message notification sound back to the system default. */
class RingtoneResultHandler(@JvmField val initializer: SettingsInitializer) : ChatReadListener {
    override fun perform() {
        RingtoneStore.setMessageSound(null)
        SettingsRepository.getInstance(false).onSettingChanged("setting_notification_ringtone")
    }
}

/** Puts the chatbot notification sound back to the system default. */
class ChatbotRingtoneResultHandler(@JvmField val initializer: SettingsInitializer) : ChatReadListener {
    override fun perform() {
        RingtoneStore.setChatbotSound(null)
        SettingsRepository.getInstance(false).onSettingChanged("setting_chatbot_notification_ringtone")
    }
}

/** The default mute of group chats: one of [options], kept by its place in the list. */
class MuteGroupHandler(
    @JvmField val initializer: SettingsInitializer,
    @JvmField val options: MutableList<MuteOption>,
    @JvmField val cache: HashMap<Any, Any>,
) : ListSetting.Behavior() {

    override fun getValue(): Any? {
        val index = SettingsBackend.getInt(SettingsBackend.preferenceOf(SETTING_ID), -1)
        return options.getOrNull(index) ?: MuteOption.createDefault()
    }

    override fun getLabel(value: Any): CharSequence =
        if (value is MuteOption) COMLibApp.getContext().getString(value.labelRes) else value.toString()

    override fun onValueChanged(fragment: Fragment, value: Any) {
        val index = options.indexOf(value)
        if (index >= 0) {
            SettingsBackend.putInt(SettingsBackend.preferenceOf(SETTING_ID), index)
            SettingsRepository.getInstance(false).onSettingChanged(SETTING_ID)
            initializer.notifyOnSettingStateChanged(fragment)
        }
    }

    companion object {
        private const val SETTING_ID = "setting_notification_mute_group_chat"
    }
}

// Reset actions

/** Puts the vibrate setting back to its default. */
class VibrateValueHandler(@JvmField val variant: Int) : SettingResetAction("setting_notification_vibrate")

/** Puts the default group chat mute back to its default. */
class MuteGroupValueHandler(@JvmField val variant: Int) : SettingResetAction("setting_notification_mute_group_chat")

/** Puts the mention notification back to its default. */
class MentionValueHandler : SettingResetAction("setting_notification_notify_if_mentioned")

/** Puts the dial tones back to their default. */
class DialtonesValueHandler(@JvmField val variant: Int) : SettingResetAction("setting_notification_dialtones")

/**
 * Puts a blocking setting back to its default: variant 2 the deletion of blocked contacts'
 * chats, variant 3 the blocking of unknown senders.
 */
class BlockedContactsValueHandler(@JvmField val variant: Int) :
    SettingResetAction(if (variant == 3) "setting_block_unknown_sender" else "setting_auto_delete_from_block_contacts")

/** Puts the sharing of the profile information back to its default. */
class ShareProfileValueHandler(@JvmField val variant: Int) : SettingResetAction("setting_share_profile_information")

/** Puts the chatbot read notifications back to their default. */
class ChatbotReadNotificationValueHandler(@JvmField val variant: Int) :
    SettingResetAction("setting_chatbot_send_read_notification")

/** Puts the sharing of the location with chatbots back to its default. */
class ChatbotLocationValueHandler : SettingResetAction("setting_chatbot_share_my_location")

/** Puts the chatbot search languages back to their default. */
class ChatbotLanguagesValueHandler(@JvmField val variant: Int) :
    SettingResetAction("setting_chatbots_use_languages_on_search")

/** Puts the passcode protection back to its default. */
class PasscodeValueHandler(@JvmField val variant: Int) : SettingResetAction("setting_passcode_protection")

// General

/** Shows the app's name and version. */
class AboutHandler : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) {
        val activity = context.context ?: return
        val version = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        val buttons = listOf(DialogButton(POSITIVE, context.getString(android.R.string.ok), DialogBundle(Bundle())))
        val config = DialogConfig("com.ixvano.android.msg.SETTINGS_ABOUT", true, true, false,
            context.getString(R.string.app_name), version, false, buttons, emptyList<WmcDialogOption>(),
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null)
        WmcDialogHelper.show(context, config)
    }

    companion object {
        private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
    }
}

/** Opens the user's QR code. */
class MyQrCodeHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, IntentCreator.createMyQrCodeIntent(context, 0, false))
    }
}

/** The app's themes: the one chosen is applied. */
class ThemesHandler(
    @JvmField val initializer: SettingsInitializer,
    @JvmField val themes: MutableList<Any>,
    @JvmField val cache: HashMap<Any, Any>,
) : ListSetting.Behavior() {

    private fun manager(): ThemesManagerImpl = ThemesManager.getInstance() as ThemesManagerImpl

    override fun getValue(): Any? = manager().currentTheme

    override fun getLabel(value: Any): CharSequence = if (value == R.style.AppTheme) {
        COMLibApp.getContext().getString(R.string.k4_option_default)
    } else if (value is Int) {
        try {
            COMLibApp.getContext().resources.getResourceEntryName(value)
        } catch (e: RuntimeException) {
            value.toString()
        }
    } else {
        value.toString()
    }

    override fun onValueChanged(fragment: Fragment, value: Any) {
        if (value is Int) {
            manager().setTheme(value)
            initializer.notifyOnSettingStateChanged(fragment)
        }
    }
}

/** The service's switch (the master switch): turning it changes the engine's state. */
class RcseServiceHandler(@JvmField val initializer: SettingsInitializer) : ListItemOption.OptionHandler() {
    override fun getValueFromSettings(): Boolean? =
        (ControlManager.getInstance() as ControlManagerImpl).isControlEnabled()

    override fun onValueChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
        SettingsInitializer.setMasterSwitchState(initializer, fragment, checked)
    }
}

/** Turns the service on (the master switch). */
class ActivateRcseHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = SettingsInitializer.setMasterSwitchState(initializer, fragment, true)
}

/** Opens the chatbots store. */
class ChatbotsStoreHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, IntentCreator.createChatbotsStoreIntent(context))
    }
}

/** Opens the sticker store. */
class InAppStoreHandler(@JvmField val initializer: SettingsInitializer) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, IntentCreator.createStickersStoreIntent(context))
    }
}

/** Opens the settings of the SIM cards: the "sim_cards" group, with a row for each SIM card slot. */
class ManageSimCardsHandler(@JvmField val initializer: SettingsInitializer) : SettingsGroupAction("sim_cards")

/** Imports the messages of a backup: opens the list of backups. */
class DbImportHandler(@JvmField val initializer: SettingsInitializer, @JvmField val cache: HashMap<Any, Any>) :
    DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, CallsFactory.getInstance().createBackupListIntent(context))
    }
}

/** The user's alias, the name others see in chats. */
class AliasHandler(@JvmField val initializer: SettingsInitializer) : TextItem.TextHandler() {
    override fun getText(): String? = SettingsBackend.getString(SettingsBackend.preferenceOf(SETTING_ID), null)

    override fun onTextSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: TextItem, text: String?) {
        val alias = text?.trim() ?: ""
        SettingsBackend.putString(SettingsBackend.preferenceOf(SETTING_ID), alias)
        SettingsRepository.getInstance(false).onSettingChanged(SETTING_ID)
        super.onTextSelected(fragment, adapter, setting, alias)
    }

    companion object {
        private const val SETTING_ID = "setting_alias"
    }
}

/** Whether contacts are read from the network address book as well as the device's. */
class ContactsSourceHandler : PreferenceOptionHandler("setting_contacts_source", true)

/** Looks the address book's contacts up again on the service: starts a new scan. */
class ScanAddressBookHandler(@JvmField val cache: HashMap<Any, Any>) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        cache["lastScan"] = System.currentTimeMillis()
        SettingsRepository.getInstance(false).onSettingChanged("setting_scan_address_book")
        COMLibApp.getCoreSettings()?.notifySettingChanged(0)
    }
}

/** Syncs the contacts with the network address book. */
class SyncContactsHandler(@JvmField val cache: HashMap<Any, Any>) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        cache["lastSync"] = System.currentTimeMillis()
        SettingsRepository.getInstance(false).onSettingChanged("setting_sync_contacts")
        COMLibApp.getCoreSettings()?.notifySettingChanged(0)
    }
}

/** Whether usage reports are sent. */
class UsageReportHandler : PreferenceOptionHandler("setting_usage_report", true)

/** The service's status row: keeps the registration state it was last built with. */
class ServiceStatusHandler(@JvmField val cache: HashMap<Any, Any>) : CustomLayoutRequest.CustomLayoutBuilder() {
    override fun build() {
        cache["registered"] = ControlManager.getInstance().isRegistered()
    }
}

/** Opens the feedback form, to the configured recipients (see [AppRatingSettings.getFeedbackRecipients]). */
class SendFeedbackHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        val recipients = AppRatingSettings.getFeedbackRecipients()
        startFromSettings(fragment, IntentCreator.createFeedbackIntent(context, recipients, "", true, false))
    }
}

// Calls

/** Whether the call screen shows as a heads-up while in another app. */
class CsCallHeadHandler : PreferenceOptionHandler("setting_allow_cs_call_head", true)

/** The switch of calls over Wi-Fi. */
class VowifiServiceSwitchHandler : PreferenceOptionHandler("setting_vowifi_service_switch", true)

/** Opens the Wi-Fi networks known to Wi-Fi calling. */
class KnownNetworksHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, screenIntent(context, "com.ixvano.android.msg.vowifi.ui.VoWifiListSettingsActivity"))
    }
}

/** Whether the user is told when Wi-Fi calling connects. */
class VowifiConnectedHandler : PreferenceOptionHandler("setting_connected_to_vowifi", true)

/** Whether the user is asked to turn Wi-Fi calling on. */
class AskEnableVowifiHandler : PreferenceOptionHandler("setting_ask_enable_vowifi", true)

/** Whether calls over Wi-Fi are in HD. */
class HdCallsHandler : PreferenceOptionHandler("setting_hd_calls_vowifi", true)

/** Whether calls over Wi-Fi are in HD while roaming. */
class HdCallsRoamingHandler : PreferenceOptionHandler("setting_hd_calls_roaming_vowifi", false)

/** Opens the settings of Wi-Fi calling: the "vowifi_settings" group of the Wi-Fi calling rows. */
class VowifiHandler : SettingsGroupAction("vowifi_settings")

// Profile and help

/** The user's profile row: keeps the user's number it was last built with; a tap opens the profile. */
class MyProfileHandler(@JvmField val cache: HashMap<Any, Any>) : CustomLayoutRequest.CustomLayoutBuilder() {
    override fun onAction() {
        val context = COMLibApp.getContext()
        context.startActivity(Intent(context, MyProfileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun build() {
        val own = AccountUtils.currentUserUri()
        if (own != null) {
            cache["uri"] = own
        } else {
            cache.remove("uri")
        }
    }
}

/** Shows the number of the account logged in as the row's summary; [cache] keeps the one last read. */
class MyNumberHandler : DialogManager.OverlayTileProvider() {
    @JvmField
    var cache: HashMap<String, String>? = null

    override fun getSummaryText(setting: BaseSetting): CharSequence? {
        val number = AccountUtils.currentUserUri()?.username ?: return super.getSummaryText(setting)
        cache?.put(KEY_NUMBER, number)
        return number
    }

    companion object {
        private const val KEY_NUMBER = "number"
    }
}

/**
 * Would open the settings of web access, which the app does not have (the settings tree holds no
 * such group and no screen shows web access): it has nothing to show, so the row is not offered.
 */
class WebAccessHandler : SettingsGroupAction("webaccess") {
    override fun canShow(): Boolean = false
}

/** Opens the feedback form to report an issue. */
class ReportIssueHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        val recipients = AppRatingSettings.getFeedbackRecipients()
        startFromSettings(fragment, IntentCreator.createFeedbackIntent(context, recipients, "", false, false))
    }
}

/** Sends the app's logs by e-mail, to the configured recipients. */
class SendReportHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val recipients = ConfigManager.getString("/application/serviceproviderext/apprating/sendfeedback/emailrecipients", "")
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(recipients)))
            .putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name))
        startFromSettings(fragment, intent)
    }
}

/** Shows the sheet that picks the chats' default background ([BackgroundSheetBuilder]). */
class DefaultBackgroundHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = BackgroundSheetBuilder().populate(fragment)
}

/** Opens the frequently asked questions (see [OpenFaqAction]). */
class FaqsHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = OpenFaqAction().onItemClicked(fragment)
}

/** Invites friends to the app through another application. */
class InviteFriendsHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) = IntentCreator.openInviteFriends(fragment.context)
}

// Privacy

/** Whether the chats of contacts are deleted when they are blocked. */
class AutoDeleteBlockedHandler : PreferenceOptionHandler("setting_auto_delete_from_block_contacts", false)

/** A list setting whose value is one of [options], kept by its ordinal under [settingId]. */
abstract class OrdinalListHandler<T : Enum<T>>(
    @JvmField val options: List<T>,
    private val settingId: String,
    private val labelOf: (T) -> Int
) : ListSetting.Behavior() {
    override fun getValue(): Any? =
        options.getOrNull(SettingsBackend.getInt(SettingsBackend.preferenceOf(settingId), 0)) ?: options.firstOrNull()

    @Suppress("UNCHECKED_CAST")
    override fun getLabel(value: Any): CharSequence =
        if (value in options) COMLibApp.getContext().getString(labelOf(value as T)) else value.toString()

    override fun onValueChanged(fragment: Fragment, value: Any) {
        if (value in options) {
            SettingsBackend.putInt(SettingsBackend.preferenceOf(settingId), (value as Enum<*>).ordinal)
            SettingsRepository.getInstance(false).onSettingChanged(settingId)
        }
    }
}

/** The order contacts are listed in. */
class SortContactsHandler(options: List<ContactSortOrder>) :
    OrdinalListHandler<ContactSortOrder>(options, "setting_sort_contacts", { it.labelRes })

/** How contact names are shown. */
class ViewContactsAsHandler(options: List<ContactDisplayMode>) :
    OrdinalListHandler<ContactDisplayMode>(options, "setting_view_contacts_as", { it.labelRes })

/** Whether the display name is shared with contacts only. */
class ShareDisplayNameHandler : PreferenceOptionHandler("setting_share_display_name_to_contacts_only", false)

/** Whether the profile information is shared: false (nobody) or true (everyone), in [options]. */
class ShareProfileHandler(@JvmField val options: MutableList<Boolean>) : ListSetting.Behavior() {
    override fun getValue(): Any? = SettingsConditions.isOn(SETTING_ID, true)

    override fun getLabel(value: Any): CharSequence = COMLibApp.getContext().getString(
        if (value == true) R.string.setting_share_profile_information_everyone else R.string.setting_share_profile_information_nobody)

    override fun onValueChanged(fragment: Fragment, value: Any) {
        if (value is Boolean) {
            SettingsBackend.putBoolean(SettingsBackend.preferenceOf(SETTING_ID), value)
            SettingsRepository.getInstance(false).onSettingChanged(SETTING_ID)
        }
    }

    companion object {
        private const val SETTING_ID = "setting_share_profile_information"
    }
}

/** Whether the service is used while roaming. */
class RcseRoamingHandler : PreferenceOptionHandler("setting_rcse_service_while_roaming", false)

/** The contacts that are out of reach row: keeps whether the network address book is supported. */
class OutOfReachHandler : CustomLayoutRequest.CustomLayoutBuilder() {
    @JvmField
    var nabSupported: Boolean = false

    override fun build() {
        nabSupported = FeatureFlags.isNabSupported()
    }
}

/** Whether others see when the user was last active. */
class LastActiveHandler : PreferenceOptionHandler("setting_show_last_active", true)

/** Whether the user's identity is shared with chatbots. */
class ChatbotIdentityHandler : PreferenceOptionHandler("setting_chatbot_share_my_identity", true)

/** Whether the user's identity is shared with chatbots when searching them. */
class ChatbotIdentitySearchHandler : PreferenceOptionHandler("setting_chatbot_share_my_identity_when_searching", true)

/** Whether chatbots are told when their messages are read; on by default when the configuration reports reads. */
class ChatbotReadNotificationHandler :
    PreferenceOptionHandler("setting_chatbot_send_read_notification", ConfigManager.isChatbotReadReportEnabled())

/** Whether the device's information is shared with chatbots. */
class ChatbotDeviceInfoHandler : PreferenceOptionHandler("setting_chatbot_share_my_device_info", false)

/** Whether the user's location is shared with chatbots. */
class ChatbotLocationHandler : PreferenceOptionHandler("setting_chatbot_share_my_location", false)

/** Opens the languages used when searching chatbots ([LanguageSearchFragment] of the chatbot search, type 1). */
class ChatbotLanguagesHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, Intent(context, SettingsListActivity::class.java)
            .putExtra(SettingsListActivity.EXTRA_FRAGMENT, LanguageSearchFragment::class.java.name)
            .putExtra("search_language_args_path", 1))
    }
}

// Account

/** Logging out: asks the user to confirm (see [LogoutDialogAction]); the settings screen then starts the reconfiguration. */
class LoginHandler : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) = LogoutDialogAction().showLogoutConfirmation(context)
}

/**
 * Deleting the account: asks the user to confirm, with the option to delete the local data too
 * (the dialog ChatCallbackHandler shows when the user administers no group chat); the settings
 * screen then starts the reconfiguration.
 */
class DeleteAccountHandler : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) = ChatCallbackHandler(context).onGroupChatInfos(null)
}

/** Opens the devices the account is used on (DeviceManagementFragment). */
class DeviceManagementHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, screenIntent(context, "com.ixvano.android.msg.devicemanagement.ui.DeviceManagementActivity"))
    }
}

/** Opens the premium services (PremiumServicesFragment), fetched from the server the configuration names. */
class PremiumServicesHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, screenIntent(context, "com.ixvano.android.msg.premiumservices.PremiumServicesActivity"))
    }
}

/** Shows the welcome wizard again, all its pages. */
class WelcomeWizardHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, IntentCreator.createWelcomeWizardIntent(context, 0, true))
    }
}

/** Opens the spam folder (the chats marked as spam, [SpamChatListFragment]). */
class SpamFolderHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) =
        SettingsListActivity.startSettingsFragment(fragment, SpamChatListFragment::class.java.name, SettingsLaunchOptions())
}

/** Opens the system's list of blocked numbers. */
class BlockedNumbersHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
        startFromSettings(fragment, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) telecom?.createManageBlockedNumbersIntent() else null)
    }
}

/**
 * The SIM card of slot [simCardSlot]: offered while the device has that slot; tapping it asks to
 * use that SIM card for the account (the settings screen reconfigures on the positive answer).
 */
class SelectSimCardHandler(@JvmField val simCardSlot: Int) : DialogManager.OverlayTileProvider(), SettingCriteria {

    override fun isMet(): Boolean {
        val telephony = COMLibApp.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            ?: return false
        @Suppress("DEPRECATION")
        return simCardSlot < telephony.phoneCount
    }

    override fun show(context: WmcBaseFragment) {
        val data = DialogBundle(Bundle())
        data.putInt("com.ixvano.android.msg.SIM_SLOT_ID", simCardSlot)
        val buttons = listOf(
            DialogButton(NEGATIVE, context.getString(android.R.string.cancel), DialogBundle(Bundle())),
            DialogButton(POSITIVE, context.getString(android.R.string.ok), data),
        )
        val config = DialogConfig("com.ixvano.android.msg.SETTINGS_NEW_SIM_CARD_INTRODUCED", true, true, false,
            context.getString(R.string.setting_sim_card_change_title), null, false, buttons, emptyList<WmcDialogOption>(),
            data, DialogBundle(Bundle()), null, null)
        WmcDialogHelper.show(context, config)
    }

    companion object {
        private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
    }
}

/** Opens the lines (numbers) of the account. */
class ManageLinesHandler(@JvmField val cache: HashMap<Any, Any>) : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, screenIntent(context, "com.ixvano.android.msg.multiline.ui.MultiLineActivity"))
    }
}

/** Opens the change of the app's passcode. */
class ChangePasscodeHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, screenIntent(context, "com.ixvano.android.msg.privacy.ui.AppPasscodeConfigurationActivity"))
    }
}

/** Opens the protection of the app by a passcode. */
class PasscodeProtectionHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, screenIntent(context, "com.ixvano.android.msg.privacy.ui.AppPasscodeConfigurationActivity"))
    }
}

/** Opens the app's page in the store, to update it. */
class AppUpdateHandler : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        startFromSettings(fragment, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
    }
}
