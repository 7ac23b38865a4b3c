package unnamed

import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * Switches of the app's features: some come from the account's configuration ([ConfigManager]),
 * some from the device, some from the app's own settings (boolean resources).
 */
object FeatureFlags {

    /**
     * Brings the flags up to date. They are read from the configuration each time they are
     * asked for, so nothing is kept that would need refreshing.
     */
    @JvmStatic
    fun refresh() {
    }

    /** Whether the device can send SMS. */
    @JvmStatic
    fun isSmsSupported(): Boolean = SettingsConditions.sms()

    /**
     * Whether the SMS policy applies (the app has to be allowed to send SMS before a recipient
     * reached by SMS only is picked): wherever SMS is supported.
     */
    @JvmStatic
    fun isSmsPolicyEnabled(): Boolean = isSmsSupported()

    /** Whether long SMS can be sent as several concatenated parts (the device can send SMS). */
    @JvmStatic
    fun isSmsConcatSupported(): Boolean = SettingsConditions.sms()

    /**
     * Whether the service authentication dialog lets the user postpone it ("not now" with a
     * "don't show again" check box) instead of only exiting; the app's
     * `provisioning_dont_show_again_enabled` setting.
     */
    @JvmStatic
    fun isDontShowAgainEnabled(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        return context.resources.getBoolean(R.bool.provisioning_dont_show_again_enabled)
    }

    /** Whether chatbots are offered (see [Features.isChatbotsEnabled]). */
    @JvmStatic
    fun isChatbotEnabled(): Boolean = Features.isChatbotsEnabled()

    /** Whether a chatbot's QR code can be scanned: chatbots are offered and the device has a camera. */
    @JvmStatic
    fun isQrCodeScanEnabled(): Boolean = isChatbotEnabled() && hasCamera()

    /** Whether contacts can be exchanged by QR code, which needs a camera to scan the other's code. */
    @JvmStatic
    fun isContactQrCodeEnabled(): Boolean = hasCamera()

    private fun hasCamera(): Boolean =
        COMLibApp.getContext()?.packageManager?.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY) == true

    /** Whether chatbots can be searched for in the chatbot store: chatbots are offered and the configuration allows search. */
    @JvmStatic
    fun isChatbotSearchEnabled(): Boolean =
        isChatbotEnabled() && ConfigManager.getBoolean("/application/serviceproviderext/chatbot/search", true)

    /** Whether chat is enabled by the configuration. */
    @JvmStatic
    fun isChatEnabled(): Boolean = ConfigManager.isChatEnabled()

    /** Whether file transfer is enabled by the configuration. */
    @JvmStatic
    fun isFileTransferEnabled(): Boolean = ConfigManager.isFileTransferEnabled()

    /** Whether the device is a tablet. */
    @JvmStatic
    fun isTablet(): Boolean = ConfigUtils.isTablet()

    /** Whether calls of the phone network can be placed from the app (the device is a phone). */
    @JvmStatic
    fun isCsCallSupported(): Boolean = DeviceCapabilities.isPstnCapable()

    /** Whether the account has the RCS services (it is provisioned and they are turned on). */
    @JvmStatic
    fun isRcsSupported(): Boolean = ConfigManager.isRcsEnabled()

    /** Whether the shared modules of enriched calls (shared sketch or shared map) may be used. */
    @JvmStatic
    fun isFeatureAvailable(): Boolean =
        ConfigManager.instance.getBoolean("/application/services/sharedsketchauth", false) ||
            ConfigManager.instance.getBoolean("/application/services/sharedmapauth", false)

    /**
     * Whether the app's SMS side is on: the app is the device's SMS app, so SMS-related settings
     * apply even without RCS.
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        return context.packageName == android.provider.Telephony.Sms.getDefaultSmsPackage(context)
    }

    /**
     * The app's main switch: whether the account's configuration turns RCS on. The features that
     * need the operator's servers (the backup server, configuration reloads) go by it.
     */
    @JvmStatic
    fun isEnabled(): Boolean = ConfigManager.isRcsEnabled()

    /** Whether the configuration allows revoking sent messages. */
    @JvmStatic
    fun isRevocationSupported(): Boolean =
        ConfigManager.instance.getBoolean("/application/serviceproviderext/messaging/revocation/enabled", false)

    /** Same as [isEnabled]. */
    @JvmStatic
    fun isEnabledFlag(): Boolean = isEnabled()

    /** Whether backups can be kept on the backup server: RCS is on and the configuration names the server. */
    @JvmStatic
    fun isServerBackupEnabled(): Boolean = isEnabled() && ConfigManager.getBackupBaseUrl().isNotEmpty()

    /** Makes sure the configuration the flags read is loaded. */
    @JvmStatic
    fun load() = ConfigManager.load()

    /** Whether the features are in use now: switched on ([isEnabled]) and registered with the service. */
    @JvmStatic
    fun isActive(): Boolean = isEnabled() && ConfigManager.isRegistered()

    /** Whether the primary (SMS) messaging path is on; see [isFeatureEnabled]. */
    @JvmStatic
    fun isPrimaryEnabled(): Boolean = isFeatureEnabled()

    /** Whether the secondary messaging path is on: SMS ([isFeatureEnabled]) or RCS. */
    @JvmStatic
    fun isSecondaryEnabled(): Boolean = isFeatureEnabled() || ConfigManager.isRcsEnabled()

    /** Whether the account's configuration offers a network address book as contacts source. */
    @JvmStatic
    fun isNabSupported(): Boolean = ContactUtils.getConfiguredNabMode() != NabMode.ANDROID

    /** Whether a one-to-one chat may be started with any contact (SMS can carry it), not only RCS ones. */
    @JvmStatic
    fun allowsAllForChat(): Boolean = isSmsSupported()

    /** Whether a one-to-one chat may fall back to SMS, so any contact can be picked. */
    @JvmStatic
    fun allowsAllForChatFallback(): Boolean = isSwitchToSmsEnabled()

    /** Whether a group may be made with any contacts (an MMS group), not only RCS ones. */
    @JvmStatic
    fun allowsAllForGroup(): Boolean = isMmsEnabled()

    /** Whether a call group may hold any contacts (plain calls), not only RCS ones. */
    @JvmStatic
    fun allowsAllForCallGroup(): Boolean = isCsCallSupported()

    /** Whether files may be sent over SMS (as MMS) when RCS cannot carry them. */
    @JvmStatic
    fun isFileTransferOverSmsEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/ftoversms", true)

    /** Whether MMS can be sent (SMS is on and the configuration does not turn MMS off). */
    @JvmStatic
    fun isMmsEnabled(): Boolean =
        isSmsSupported() && ConfigManager.getBoolean("/application/serviceproviderext/messaging/mms", true)

    /** Whether a chat's details offer switching its messages to SMS. */
    @JvmStatic
    fun isSwitchToSmsEnabled(): Boolean =
        isSmsSupported() && ConfigManager.getBoolean("/application/serviceproviderext/messaging/switchtosms", true)

    /** Whether a chat's details offer switching its messages to MMS. */
    @JvmStatic
    fun isSwitchToMmsEnabled(): Boolean =
        isMmsEnabled() && ConfigManager.getBoolean("/application/serviceproviderext/messaging/switchtomms", true)

    /** Whether sent messages can be revoked (taken back). */
    @JvmStatic
    fun isRevokeEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/revoke", false)

    /** Whether sent files can be revoked (taken back). */
    @JvmStatic
    fun isFileRevokeEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/filerevoke", false)

    /** Whether the device can send SMS (it has telephony messaging). */
    @JvmStatic
    fun isSmsEnabled(): Boolean = com.dortatra.wcl.COMLibApp.getContext()?.packageManager
        ?.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY) ?: false

    /** Whether messaging (chat) is enabled by the configuration. */
    @JvmStatic
    fun isMessagingEnabled(): Boolean = ConfigManager.isChatEnabled()

    /** Whether actions are offered only for addresses whose capabilities allow them. */
    @JvmStatic
    fun isCapabilityFilterEnabled(): Boolean = isCapabilityCheckEnabled()

    /** Whether the device can place voice calls. */
    @JvmStatic
    fun isVoiceCallActionEnabled(): Boolean {
        val telephony = com.dortatra.wcl.COMLibApp.getContext()
            ?.getSystemService(android.content.Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager?
        return telephony?.isVoiceCapable ?: false
    }

    /** Whether contact cards can be shared (they are sent as files). */
    @JvmStatic
    fun isVcardShareEnabled(): Boolean = ConfigManager.isFileTransferEnabled()

    /** Whether presence (the social presence profile) is enabled by the configuration. */
    @JvmStatic
    fun isPresenceEnabled(): Boolean =
        ConfigManager.isFeatureEnabled() && ConfigManager.getInt("/application/services/presenceprfl", 0) == 1

    /** Whether sharing a location is enabled by the configuration. */
    @JvmStatic
    fun isLocationShareEnabled(): Boolean =
        ConfigManager.isFeatureEnabled() && ConfigManager.getInt("/application/services/geolocpushauth", 1) == 1

    /**
     * Whether the sticker store can be used: it is configured on and the user activated the
     * service (accepted its terms).
     */
    @JvmStatic
    fun isStoreAvailable(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/stickerstore/enabled", true) &&
            (com.ixvano.android.msg.control.ControlManager.getInstance() as ControlManagerImpl).activated

    /** Whether broadcast lists (one message sent to several peers) are enabled by the configuration. */
    @JvmStatic
    fun isBroadcastEnabled(): Boolean =
        ConfigManager.isChatEnabled() && ConfigManager.getBoolean("/application/serviceproviderext/messaging/broadcast", true)

    /** Whether stickers can be sent: the sticker store is configured on. */
    @JvmStatic
    fun isStickersEnabled(): Boolean =
        ConfigManager.isFeatureEnabled() && ConfigManager.getBoolean("/application/serviceproviderext/stickerstore/enabled", true)

    /** Whether the account's messages are shared with the user's other devices (CMC), by configuration. */
    @JvmStatic
    fun isCmcEnabled(): Boolean =
        ConfigManager.isFeatureEnabled() && ConfigManager.getBoolean("/application/serviceproviderext/cmc/enabled", false)

    /** Whether animated messages can be sent, by configuration. */
    @JvmStatic
    fun isAnimatedMessagesEnabled(): Boolean =
        ConfigManager.isChatEnabled() && ConfigManager.getBoolean("/application/serviceproviderext/messaging/animatedmessages", false)

    /** Whether the entries still waiting to be deleted are synchronized with the history again (configuration). */
    @JvmStatic
    fun isPendingEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/sync/pending", true)

    /** Whether the entries whose deletion failed are synchronized with the history again (configuration). */
    @JvmStatic
    fun isFailedEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/sync/failed", true)

    /** Whether the selected entries are synchronized with the history again (configuration). */
    @JvmStatic
    fun isSelectedEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/sync/selected", true)

    /** Same as [isLocationShareEnabled]. */
    @JvmStatic
    fun isLocationSharingEnabled(): Boolean = isLocationShareEnabled()

    /** Whether a location can be shared with chatbots: chatbots are offered and location sharing is on. */
    @JvmStatic
    fun isChatbotLocationSharingEnabled(): Boolean = isChatbotEnabled() && isLocationShareEnabled()

    /** Whether pushing a location in a chat is enabled by the configuration. */
    @JvmStatic
    fun isLocationPushEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/geolocpush", true)

    /** Whether the peers' capabilities are checked before a share is offered. */
    @JvmStatic
    fun isCapabilityCheckEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/capabilities/checkbeforeshare", true)

    /** Whether the peers' location capability is checked before a location share is offered. */
    @JvmStatic
    fun isLocationCapabilityCheckEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/capabilities/checklocation", true)

    /**
     * Whether the call action stays offered while the account is restricted and the
     * configuration is off; this build does not force it.
     */
    @JvmStatic
    fun isCallActionForced(): Boolean = false

    /**
     * Whether SMS are sent through the app's own RCS messaging, so a conversation can be opened
     * even when the app is not the default SMS app; this build needs the default SMS role.
     */
    @JvmStatic
    fun isSmsOverRcsEnabled(): Boolean = false

    /**
     * Whether calls are routed to the number only, ignoring a peer's user name; user name routing
     * is on in this build.
     */
    @JvmStatic
    fun isUsernameRoutingDisabled(): Boolean = false

    /** Same as [refresh]: the call flags are read from the configuration each time. */
    @JvmStatic
    fun refreshCallFeatures() = refresh()

    /** Same as [refresh]: the video call flags are read from the configuration each time. */
    @JvmStatic
    fun refreshVideoCallFeatures() = refresh()

    /** Same as [refresh]. */
    @JvmStatic
    fun refreshFeatures() = refresh()

    /** Whether inviting contacts to the service is offered (see [SocialInviteUtils.isInviteEnabled]). */
    @JvmStatic
    fun isInviteEnabled(): Boolean = SocialInviteUtils.isInviteEnabled()

    /** Whether voice calls can be placed from the app (see [isVoiceCallActionEnabled]). */
    @JvmStatic
    fun isVoiceCallEnabled(): Boolean = isVoiceCallActionEnabled()

    /** Whether a chat's toolbar offers the call action (the device can place voice calls). */
    @JvmStatic
    fun isCallActionEnabled(): Boolean = isVoiceCallActionEnabled() || isCallActionForced()

    /**
     * Whether the peers' call services are known, so the call action is offered only for peers
     * that have them.
     */
    @JvmStatic
    fun isCallServiceAvailable(): Boolean = isCapabilityCheckEnabled()

    /** Whether files may be shared over SMS (see [isFileTransferOverSmsEnabled]). */
    @JvmStatic
    fun isShareOverSmsEnabled(): Boolean = isFileTransferOverSmsEnabled()

    /** Whether shares are offered whatever the peer supports (the capability check is off). */
    @JvmStatic
    fun isShareAlwaysAllowed(): Boolean = !isCapabilityCheckEnabled()

    /** Whether attaching media is refused while file transfers are restricted. */
    @JvmStatic
    fun isAttachmentLimitEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/attachmentlimit", true)

    /** Whether SMS lengths are counted with the GSM alphabet (as the network sends them). */
    @JvmStatic
    fun isGsmCharCounterEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/gsmcharcounter", true)

    /** Whether a text too long for one SMS is offered to be split into several. */
    @JvmStatic
    fun isSmsSplitEnabled(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/smssplit", true)

    /** Whether SMS are supported by the configuration (the SMS settings apply without asking the SMS policy). */
    @JvmStatic
    fun isSupported(): Boolean = isSmsSupported()
}
