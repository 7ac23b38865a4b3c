package unnamed

import android.content.Context
import android.os.Build
import android.provider.BlockedNumberContract
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.control.ControlManager

// Criteria of the settings SettingsInitializer builds. Each class is one condition; a variant
// number, where given, picks one of the related conditions the class stands for (the settings that
// share a class pass different variants). A class that is also given as a setting's valueHandler
// is that setting's reset action too (a ChatReadListener that puts the stored value back to the
// default, see BaseSetting.extras).

/** The conditions the criteria below are made of. */
internal object InitializerConditions {

    /** The app may notify and the general notification setting is on. */
    @JvmStatic
    fun notificationsOn(): Boolean =
        SettingsConditions.notifications() && SettingsConditions.isOn("setting_notification_general", true)

    /** Notifications are on and they play a sound. */
    @JvmStatic
    fun playSoundOn(): Boolean = notificationsOn() && SettingsConditions.isOn("setting_notification_play_sound", true)

    /** The network's supplementary services (call forwarding, barring, caller id) can be used: the device makes calls. */
    @JvmStatic
    fun suppServices(): Boolean = SettingsConditions.voice()

    /** Calls over Wi-Fi are possible: the device makes calls and the account is registered. */
    @JvmStatic
    fun vowifi(): Boolean = SettingsConditions.voice() && SettingsConditions.registered()

    /** Chatbots are enabled by the configuration. */
    @JvmStatic
    fun chatbots(): Boolean = FeatureFlags.isChatbotEnabled()

    /** An account is provisioned and not logged out. */
    @JvmStatic
    fun loggedIn(): Boolean = AccountUtils.isLoggedIn

    /** The user activated the service (accepted its terms). */
    @JvmStatic
    fun activated(): Boolean = (ControlManager.getInstance() as ControlManagerImpl).isActivated()

    /** The device lets this user block numbers. */
    @JvmStatic
    fun canBlockNumbers(): Boolean {
        val context: Context = COMLibApp.getContext() ?: return false
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && try {
            BlockedNumberContract.canCurrentUserBlockNumbers(context)
        } catch (e: RuntimeException) {
            false
        }
    }

    /** Removes the stored value of the setting [settingId] (so its default applies again) and tells its listeners. */
    @JvmStatic
    fun resetSetting(settingId: String) {
        SettingsBackend.remove(SettingsBackend.preferenceOf(settingId))
        SettingsRepository.getInstance(false).onSettingChanged(settingId)
    }
}

/** Holds while the vibrate setting is offered: notifications are on. */
class VibrateCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.notificationsOn()
}

/**
 * Variant 1: the notification sound is offered (notifications play a sound); variant 0: the
 * outgoing international call barring codes are offered.
 */
class BarringCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        1 -> InitializerConditions.playSoundOn()
        else -> InitializerConditions.suppServices()
    }
}

/**
 * Holds while the play sound setting is offered (notifications are on); as a reset action
 * (variant 2) it puts the in-chat play sound setting back to its default.
 */
class PlaySoundCriteria(@JvmField val variant: Int) : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.notificationsOn()

    override fun resetPlaySoundSetting() {
        InitializerConditions.resetSetting("setting_notification_in_chat_play_sound")
    }
}

/**
 * Variant 1: the question to turn on calls over Wi-Fi is offered; as a reset action (variant 3)
 * it puts the play sound setting back to its default.
 */
class SoundCriteria(@JvmField val variant: Int) : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.vowifi()

    override fun perform() {
        InitializerConditions.resetSetting("setting_notification_play_sound")
    }
}

/** Holds while the in-chat sound setting is offered: chat is allowed and notifications are on. */
class InChatSoundCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = SettingsConditions.chat() && InitializerConditions.notificationsOn()
}

/** Holds while the default mute of group chats is offered: group chats are allowed and notifications are on. */
class MuteGroupCriteria : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isGroupChatEnabled() && InitializerConditions.notificationsOn()
}

/** Holds while the mention notification is offered: group chats are allowed and notifications are on. */
class MentionCriteria : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isGroupChatEnabled() && InitializerConditions.notificationsOn()
}

/**
 * Variant 3: the alias (the name others see in chats) is offered while chat is allowed; as a reset
 * action (variant 2) it puts the show-last-active setting back to its default.
 */
class PresenceCriteria(@JvmField val variant: Int) : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = when (variant) {
        3 -> SettingsConditions.chat()
        else -> FeatureFlags.isPresenceEnabled()
    }

    override fun perform() {
        InitializerConditions.resetSetting("setting_show_last_active")
    }
}

/** Variant 0: the app may notify; variant 2: chatbots are enabled (their reset is offered). */
class NotificationCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        0 -> SettingsConditions.notifications()
        else -> InitializerConditions.chatbots()
    }
}

/**
 * Variant 2: deleting the account is offered while one is logged in; as a reset action (variant
 * 0) it puts the general notification setting back to its default.
 */
class DeleteAccountCriteria(@JvmField val variant: Int) : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.loggedIn()

    override fun perform() {
        InitializerConditions.resetSetting("setting_notification_general")
    }
}

/** Holds while the user's QR code is offered: the service is enabled and an account is logged in. */
class QrCodeCriteria : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isServiceEnabled() && InitializerConditions.loggedIn()
}

/** Holds while the service is enabled by the configuration. */
class EnabledCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isServiceEnabled()
}

/**
 * Holds while the call status codes are offered (the network's services can be used); as a reset
 * action it puts the call ringtone back to the default.
 */
class CallsCriteria : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.suppServices()

    override fun perform() {
        PreferenceStore.getInstance(true).remove("call_ringtone")
        SettingsRepository.getInstance(false).onSettingChanged("setting_notification_ringtone_calls")
    }
}

/** Holds while the chatbot notification sound is offered: chatbots are enabled and notifications play a sound. */
class ChatbotRingtoneCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.chatbots() && InitializerConditions.playSoundOn()
}

/** Variant 2: chatbots are enabled (their store is offered); variant 3: the caller id codes are offered. */
class ServiceCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        2 -> InitializerConditions.chatbots()
        else -> InitializerConditions.suppServices()
    }
}

/**
 * Variant 4: the in-app store is offered (it is configured and the service activated); variant 5
 * (blocking, passcode): the user can block numbers on this device and is logged in.
 */
class SecurityCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        4 -> FeatureFlags.isStoreAvailable()
        else -> InitializerConditions.loggedIn() && (InitializerConditions.canBlockNumbers() || SettingsConditions.chat())
    }
}

/** Holds while importing a database is offered: a backup server is configured. */
class DbImportCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = SettingsConditions.backup()
}

/** Holds while choosing the contacts source is offered: the network address book is supported. */
class ContactsSourceCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = FeatureFlags.isNabSupported()
}

/** Holds while scanning the address book is offered: the service is enabled and registered. */
class ScanAddressBookCriteria : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isServiceEnabled() && SettingsConditions.registered()
}

/** Variant 1: syncing contacts is offered (network address book); variant 2: HD calls in roaming over Wi-Fi. */
class ContactsCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        1 -> FeatureFlags.isNabSupported()
        else -> InitializerConditions.vowifi()
    }
}

/** Holds while the usage report is offered: the service is enabled. */
class UsageReportCriteria : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isServiceEnabled()
}

/**
 * Holds while the call status codes are offered; as a reset action it puts the usage report
 * setting back to its default.
 */
class ReportCriteria : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.suppServices()

    override fun perform() {
        InitializerConditions.resetSetting("setting_usage_report")
    }
}

/** Holds while sending feedback is offered: feedback recipients are configured. */
class SendFeedbackCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean =
        ConfigManager.getString("/application/serviceproviderext/apprating/sendfeedback/emailrecipients", "").isNotEmpty()
}

/** Holds while the network's codes of this kind are offered. */
class SscodeCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Variant 1: the caller id codes are offered; variant 0: deleting blocked contacts' chats is offered (chat is allowed). */
class CallerIdCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        1 -> InitializerConditions.suppServices()
        else -> SettingsConditions.chat()
    }
}

/**
 * Holds while the call forwarding codes are offered; as a reset action it puts the chatbot
 * device info setting back to its default.
 */
class DeviceInfoCriteria : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.suppServices()

    override fun perform() {
        InitializerConditions.resetSetting("setting_chatbot_share_my_device_info")
    }
}

/** Holds while the busy call forwarding codes are offered. */
class BusyDeregisterCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Holds while the not reachable call forwarding codes are offered. */
class NotReachableRegisterCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Variant 1: the call forwarding codes are offered; variant 2: chatbots are enabled. */
class ForwardingCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        1 -> InitializerConditions.suppServices()
        else -> InitializerConditions.chatbots()
    }
}

/** Holds while the status check codes are offered. */
class CheckStatusCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Holds while the no reply call forwarding codes are offered. */
class NoReplyRegisterCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Holds while the no reply call forwarding status code is offered. */
class NoReplyCheckStatusCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/**
 * Variant 1: the unconditional call forwarding code is offered; variant 2: calls over Wi-Fi are
 * possible; as a reset action (variant 3) it puts the share display name setting back to its default.
 */
class AvailableCriteria(@JvmField val variant: Int) : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = when (variant) {
        2 -> InitializerConditions.vowifi()
        else -> InitializerConditions.suppServices()
    }

    override fun perform() {
        InitializerConditions.resetSetting("setting_share_display_name_to_contacts_only")
    }
}

/** Holds while the unconditional call forwarding deregister code is offered. */
class UnconditionalDeregisterCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Holds while the incoming call barring code is offered. */
class IncomingBarringActivateCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Holds while the incoming call barring deactivate code is offered. */
class IncomingBarringDeactivateCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Holds while the outgoing call barring code is offered. */
class OutgoingBarringActivateCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/** Variant 1: an account is logged in (logging out is offered); variant 2: the outgoing barring status code is offered. */
class AccountCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = when (variant) {
        1 -> InitializerConditions.loggedIn()
        else -> InitializerConditions.suppServices()
    }
}

/**
 * Holds while the international call barring codes are offered; as a reset action it puts the
 * pulse light setting back to its default.
 */
class InternationalCallsCriteria : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.suppServices()

    override fun perform() {
        InitializerConditions.resetSetting("setting_notification_pulse_light")
    }
}

/** Holds while the international call barring status code is offered. */
class InternationalBarringCheckCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.suppServices()
}

/**
 * Holds while checking for app updates is offered (the service is enabled); as a reset action it
 * puts the CS call head setting back to its default.
 */
class AppUpdateCriteria : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = ConfigManager.isServiceEnabled()

    override fun perform() {
        InitializerConditions.resetSetting("setting_allow_cs_call_head")
    }
}

/** Holds while the Wi-Fi calling switch is offered. */
class VowifiSwitchCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.vowifi()
}

/** Holds while the known Wi-Fi networks are offered. */
class KnownNetworksCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.vowifi()
}

/** Holds while the "connected to Wi-Fi calling" setting is offered. */
class VowifiConnectedCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.vowifi()
}

/** Holds while HD calls over Wi-Fi are offered. */
class HdCallsCriteria : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.vowifi()
}

/** Holds while the user's profile is offered: an account is logged in. */
class MyProfileCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.loggedIn()
}

/** Holds while web access is offered: the service is enabled and registered. */
class WebAccessCriteria : SettingCriteria {
    override fun isMet(): Boolean = ConfigManager.isServiceEnabled() && SettingsConditions.registered()
}

/** Holds while the default chat background is offered: chat is allowed. */
class DefaultBackgroundCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while restarting the app guide is offered: the service is activated. */
class AppGuideCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.activated()
}

/** Holds while sharing the display name is offered: presence is enabled. */
class ShareDisplayNameCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = FeatureFlags.isPresenceEnabled()
}

/** Holds while sharing the profile information is offered: presence is enabled. */
class ShareProfileCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = FeatureFlags.isPresenceEnabled()
}

/** Holds while the out-of-reach contacts setting is offered: the network address book is supported. */
class OutOfReachCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = FeatureFlags.isNabSupported()
}

/** Holds while showing the last active time is offered: presence is enabled. */
class LastActiveCriteria : SettingCriteria {
    override fun isMet(): Boolean = FeatureFlags.isPresenceEnabled()
}

/**
 * Holds while sharing the identity with chatbots is offered (chatbots are enabled); as a reset
 * action it puts the share-identity-when-searching setting back to its default.
 */
class ChatbotIdentityCriteria : SettingCriteria, ChatReadListener {
    override fun isMet(): Boolean = InitializerConditions.chatbots()

    override fun perform() {
        InitializerConditions.resetSetting("setting_chatbot_share_my_identity_when_searching")
    }
}

/** Holds while chatbot read notifications are offered: chatbots are enabled and their read reports configured. */
class ReadNotificationCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.chatbots() && ConfigManager.isChatbotReadReportEnabled()
}

/** Holds while the chatbot search languages are offered: chatbots are enabled. */
class ChatbotLanguagesCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.chatbots()
}

/** Holds while showing the welcome wizard again is offered: an account is logged in. */
class WelcomeWizardCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = InitializerConditions.loggedIn()
}

/** Holds while the spam folder is offered: chat is allowed. */
class SpamFolderCriteria(@JvmField val variant: Int) : SettingCriteria {
    override fun isMet(): Boolean = SettingsConditions.chat()
}
