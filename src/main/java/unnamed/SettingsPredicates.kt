package unnamed

// Criteria of the app settings (see AppSettings.registerSettings). Each class is one condition;// a variant number, where given, picks one of the related conditions the class stands for.

/** Holds while the chat display-notification setting is offered. */
class ChatNotificationPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while the chat display-notification setting can be changed. */
class ChatNotificationStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat() && SettingsConditions.notifications()
}

/** Holds while SMS is possible (SMS to MMS conversion, SMS concatenation). */
class SmsToMmsPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.sms()
}

/** Holds while SMS can take over from chat (conversion, network fallback). */
class SmsConversionPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.sms() && SettingsConditions.chat()
}

/** Holds while the SMS latching setting is offered. */
class SmsLatchingPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.sms() && SettingsConditions.chat()
}

/** Holds while the SMS latching setting can be changed. */
class SmsLatchingStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while the switch-to-SMS-on-service-lost setting is offered. */
class ServiceLostPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.sms() && SettingsConditions.chat()
}

/** Holds while chat (2) or enriched calling (3) can be used. */
class ServiceLostStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        3 -> SettingsConditions.composer()
        else -> SettingsConditions.chat()
    }
}

/** Holds while message revocation is offered. */
class RevokePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while chat and file transfer settings can be changed. */
class RevokeStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while file revocation is offered. */
class RevokeFilePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.fileTransfer()
}

/** Holds while file revocation can be changed. */
class RevokeFileStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.fileTransfer()
}

/** Holds while MMS is possible. */
class MmsPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while MMS settings can be changed. */
class MmsStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while MMS retrieval while roaming is offered. */
class RoamingMmsPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while MMS auto-retrieval is on (2), or file transfer is possible (1). */
class RoamingMmsStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        1 -> SettingsConditions.fileTransfer()
        else -> SettingsConditions.isOn("setting_mms_auto_retrieve", true)
    }
}

/** Holds while notification previews are offered. */
class NotificationPreviewPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.notifications()
}

/** Holds while notification previews can be changed. */
class NotificationPreviewStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.notifications()
}

/** Holds while messaging (2) or chat (4) is possible. */
class ReturnKeyPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        4 -> SettingsConditions.chat()
        else -> SettingsConditions.messaging()
    }
}

/** Holds while always (0), or file transfer is possible (1). */
class ReturnKeyStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        1 -> SettingsConditions.fileTransfer()
        else -> true
    }
}

/** Holds while chat (4) or file transfer (3) is possible. */
class MarkAsReadStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        3 -> SettingsConditions.fileTransfer()
        else -> SettingsConditions.chat()
    }
}

/** Holds while SMS (3), file transfer (2) or quick share (1) is possible. */
class DeliveryReportPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        2 -> SettingsConditions.fileTransfer()
        1 -> SettingsConditions.quickShare()
        else -> SettingsConditions.sms()
    }
}

/** Holds while MMS delivery reports are offered. */
class MmsDeliveryReportPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while messaging is possible. */
class MmsDeliveryReportStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.messaging()
}

/** Holds while MMS read report requests are offered. */
class ReadReportPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while MMS (1) or SMS (0) is possible. */
class ReadReportStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        0 -> SettingsConditions.sms()
        else -> SettingsConditions.mms()
    }
}

/** Holds while MMS read report responses are offered. */
class ReadReportResponsePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while MMS read report responses can be changed. */
class ReadReportResponseStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while chat backup is offered (a backup server is configured). */
class BackupPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    // 2, the chat backup row: local backups need no backup server.
    override fun isMet(): Boolean = variant == 2 || SettingsConditions.backup()
}

/** Holds while the device can call (1), or file transfer is possible (2, 3). */
class FeaturePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        2 -> SettingsConditions.fileTransfer()
        3 -> SettingsConditions.fileTransfer()
        else -> SettingsConditions.voice()
    }
}

/** Holds while the SMS input mode is offered. */
class SmsInputModePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.sms()
}

/** Holds while the SMS input mode can be changed. */
class SmsInputModeStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.sms()
}

/** Holds while typing notifications can be changed. */
class TypingNotificationStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while MMS subjects are offered. */
class MmsSubjectPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms()
}

/** Holds while MMS or file transfer is possible. */
class MmsSubjectStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.mms() || SettingsConditions.fileTransfer()
}

/** Holds while sticker search is offered. */
class StickerSearchPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while sticker search languages can be changed. */
class StickerSearchStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.registered()
}

/** Holds while chat is possible. */
class StickerDisplayPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while sticker display can be changed. */
class StickerDisplayStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while sticker previews are offered. */
class StickerPreviewPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while favourite stickers can be chosen. */
class StickerSelectionStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while file auto-accept over Wi-Fi is offered. */
class WifiTransferPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.fileTransfer()
}

/** Holds while file transfer (3) or quick share (2) is possible. */
class NetworkTransferPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        2 -> SettingsConditions.quickShare()
        else -> SettingsConditions.fileTransfer()
    }
}

/** Holds while file transfer (2) or quick share (1) settings can be changed. */
class NetworkTransferStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        1 -> SettingsConditions.quickShare()
        else -> SettingsConditions.fileTransfer()
    }
}

/** Holds while file auto-accept while roaming is offered. */
class RoamingTransferPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.fileTransfer()
}

/** Holds while file auto-accept over the mobile network is on (2), or the device can call (3). */
class RoamingTransferStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        3 -> SettingsConditions.voice()
        else -> SettingsConditions.isOn("setting_ft_auto_accept_network", true)
    }
}

/** Holds while web previews (and the quick share screen) are offered. */
class WebPreviewPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while chat (3) or enriched calling (4) is possible. */
class WebPreviewStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = when (variant) {
        4 -> SettingsConditions.composer()
        else -> SettingsConditions.chat()
    }
}

/** Holds while auto-saving media can be changed. */
class AutoSaveMediaStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.fileTransfer()
}

/** Holds while the video resize size can be changed. */
class VideoResizeStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.fileTransfer()
}

/** Holds while quick share is possible. */
class QuickSharePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.quickShare()
}

/** Holds while quick share settings can be changed. */
class QuickShareStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.quickShare()
}

/** Holds while the quick share camera is offered. */
class QuickShareCameraPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.quickShare()
}

/** Holds while the quick share camera can be changed. */
class QuickShareCameraStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.quickShare()
}

/** Holds while quick share of favourite stickers is offered. */
class FavouriteStickersPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.quickShare()
}

/** Holds while quick share of favourite stickers can be changed. */
class FavouriteStickersStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.quickShare()
}

/** Holds while the caller id restriction can be changed. */
class CallerIdRestrictionStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}

/** Holds while the terminating restriction can be changed. */
class TerminatingRestrictionStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}

/** Holds while the caller id setting can be changed. */
class CallerIdTidStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}

/** Holds while call waiting is offered. */
class CallWaitingPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}

/** Holds while call waiting can be changed. */
class CallWaitingStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}

/** Holds while messages in the call log can be changed. */
class CallLogMessagesStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.chat()
}

/** Holds while post-call content is offered. */
class PostCallPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.composer()
}

/** Holds while post-call content can be changed. */
class PostCallStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.composer()
}

/** Holds while choosing the call type on tap can be changed. */
class CallTypeChoiceStatePredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}

/** Holds while network status checks of supplementary services are offered. */
class StatusCheckPredicates(@JvmField val variant: Int) : SettingCriteria {
    constructor() : this(0)

    override fun isMet(): Boolean = SettingsConditions.voice()
}
