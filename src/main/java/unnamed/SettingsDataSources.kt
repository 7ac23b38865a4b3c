package unnamed

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.api.settings.AppSettingsDefinitions
import com.ixvano.android.msg.R
import com.ixvano.android.msg.settings.SettingsManager

// The data sources of the app settings (see AppSettings.registerSettings): each reads and keeps the
// value of one setting in the SettingsBackend.

/**
 * The data source of an on/off setting whose value is kept in the [SettingsBackend] under the
 * preference of [settingId]; [fallback] is the value while none is stored and none is declared.
 */
open class PreferenceBooleanDataSource(@JvmField val settingId: String, @JvmField val fallback: Boolean) :
    BooleanSetting.DataSource() {

    override fun getValue(): Any? = SettingsConditions.isOn(settingId, fallback)

    override fun onCheckedChanged(active: Boolean) {
        SettingsBackend.putBoolean(SettingsBackend.preferenceOf(settingId), active)
        // Settings that depend on this one are offered again or not.
        (SettingsManager.getInstance() as AppSettings).rebuildAppSettings()
    }
}

/**
 * The data source of a choice setting whose value, one of [choices], is kept in the
 * [SettingsBackend] under the preference of [settingId]: numbers as they are, enum constants by
 * ordinal, other values by their place in [choices]. [fallback] is the value while none is stored.
 * Each choice reads as the string of [labels] at its place in [choices].
 */
open class PreferenceListDataSource<T>(@JvmField val settingId: String, @JvmField val choices: List<T>,
    @JvmField val fallback: T?, @JvmField val labels: List<Int> = emptyList()) : ListSetting.DataSource<T>() {

    override fun getLabel(value: Any): CharSequence =
        labels.getOrNull((choices as List<Any?>).indexOf(value))?.let { com.dortatra.wcl.COMLibApp.getContext().getString(it) }
            ?: value.toString()

    /** The row shows the current choice. */
    override fun getSummaryText(setting: BaseSetting): CharSequence? = getValue()?.let { getLabel(it) } ?: super.getSummaryText(setting)

    override fun getValue(): Any? {
        val preference = SettingsBackend.preferenceOf(settingId)
        val first = choices.firstOrNull() ?: fallback
        val stored = SettingsBackend.getInt(preference, -1)
        if (stored < 0) {
            return fallback
        }
        val value = when (first) {
            is Int -> choices.firstOrNull { it == stored }
            is Enum<*> -> choices.firstOrNull { (it as Enum<*>).ordinal == stored }
            else -> choices.getOrNull(stored)
        }
        return value ?: fallback
    }

    override fun onValueChanged(fragment: Fragment, value: Any) {
        val stored = when (value) {
            is Int -> value
            is Enum<*> -> value.ordinal
            else -> (choices as List<Any?>).indexOf(value)
        }
        if (stored >= 0) {
            SettingsBackend.putInt(SettingsBackend.preferenceOf(settingId), stored)
            (SettingsManager.getInstance() as AppSettings).rebuildAppSettings()
        }
    }
}

/**
 * The action of a settings row that opens the settings screen of the group [groupId] (the group
 * declared with that id in the settings tree).
 */
open class OpenSettingsGroupAction(@JvmField val groupId: String) : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) {
        val activityContext = context.context ?: return
        context.startActivity(IntentCreator.createSettingsListIntent(activityContext, groupId))
    }
}

/** Data source of the "setting_mms_auto_retrieve" setting. */
class MmsAutoRetrieveDataSource : PreferenceBooleanDataSource("setting_mms_auto_retrieve", true)

/** Data source of the "setting_roaming_mms_auto_retrieve" setting. */
class RoamingMmsAutoRetrieveDataSource : PreferenceBooleanDataSource("setting_roaming_mms_auto_retrieve", false)

/** Data source of the "setting_display_preview_in_notification" setting. */
class DisplayPreviewInNotificationDataSource : PreferenceBooleanDataSource("setting_display_preview_in_notification", true)

/** Data source of the "setting_send_message_with_return_key" setting. */
class SendWithReturnKeyDataSource : PreferenceBooleanDataSource("setting_send_message_with_return_key", false)

/** Data source of the "setting_alert_me_on_mark_as_read" setting. */
class MarkAsReadAlertDataSource : PreferenceBooleanDataSource("setting_alert_me_on_mark_as_read", true)

/** Data source of the "setting_sms_delivery_report_req" setting. */
class SmsDeliveryReportDataSource : PreferenceBooleanDataSource("setting_sms_delivery_report_req", false)

/** Data source of the "setting_mms_delivery_report_req" setting. */
class MmsDeliveryReportDataSource : PreferenceBooleanDataSource("setting_mms_delivery_report_req", false)

/** Data source of the "setting_mms_read_report_req" setting. */
class MmsReadReportRequestDataSource : PreferenceBooleanDataSource("setting_mms_read_report_req", false)

/** Data source of the "setting_mms_read_report_res" setting. */
class MmsReadReportResponseDataSource : PreferenceBooleanDataSource("setting_mms_read_report_res", false)

/** Data source of the "setting_allow_sms_concatenation" setting. */
class SmsConcatenationDataSource : PreferenceBooleanDataSource("setting_allow_sms_concatenation", true)

/** Data source of the "setting_allow_sending_mms" setting. */
class AllowSendingMmsDataSource : PreferenceBooleanDataSource("setting_allow_sending_mms", true)

/** Data source of the "setting_include_mms_subject" setting. */
class IncludeMmsSubjectDataSource : PreferenceBooleanDataSource("setting_include_mms_subject", false)

/** Data source of the "setting_filter_unknown_sender" setting. */
class FilterUnknownSenderDataSource : PreferenceBooleanDataSource("setting_filter_unknown_sender", false)

/** Data source of the "setting_network_sms_fallback" setting. */
class NetworkSmsFallbackDataSource : PreferenceBooleanDataSource("setting_network_sms_fallback", true)

/** Data source of the "setting_display_full_screen_stickers" setting. */
class FullScreenStickersDataSource : PreferenceBooleanDataSource("setting_display_full_screen_stickers", true)

/** Data source of the "setting_preview_stickers_on_tap" setting. */
class PreviewStickersOnTapDataSource : PreferenceBooleanDataSource("setting_preview_stickers_on_tap", true)

/** Data source of the "setting_ft_auto_accept_wifi" setting. */
class AutoAcceptWifiDataSource : PreferenceBooleanDataSource("setting_ft_auto_accept_wifi", true)

/** Data source of the "setting_ft_auto_accept_network" setting. */
class AutoAcceptNetworkDataSource : PreferenceBooleanDataSource("setting_ft_auto_accept_network", true)

/** Data source of the "setting_ft_auto_accept_roaming" setting. */
class AutoAcceptRoamingDataSource : PreferenceBooleanDataSource("setting_ft_auto_accept_roaming", false)

/** Data source of the "setting_auto_save_media" setting. */
class AutoSaveMediaDataSource : PreferenceBooleanDataSource("setting_auto_save_media", false)

/** Data source of the "setting_caller_id_tid" setting. */
class CallerIdTidDataSource : PreferenceBooleanDataSource("setting_caller_id_tid", false)

/** Data source of the "setting_call_waiting_enable" setting. */
class CallWaitingDataSource : PreferenceBooleanDataSource("setting_call_waiting_enable", true)

/** Data source of the "setting_show_my_caller_id" setting. */
class ShowMyCallerIdDataSource : PreferenceBooleanDataSource("setting_show_my_caller_id", true)

/** Data source of the "setting_call_log_messages" setting. */
class CallLogMessagesDataSource : PreferenceBooleanDataSource("setting_call_log_messages", true)

/** Data source of the "setting_cs_calls_post_call" setting. */
class CsCallsPostCallDataSource : PreferenceBooleanDataSource("setting_cs_calls_post_call", true)

/** Data source of the "setting_call_composer_video_calls" setting. */
class CallComposerVideoCallsDataSource : PreferenceBooleanDataSource("setting_call_composer_video_calls", true)

/** Data source of the "setting_call_tap_choose_call_type" setting. */
class CallTapChooseTypeDataSource : PreferenceBooleanDataSource("setting_call_tap_choose_call_type", false)

/** Data source of the "setting_quick_share_audio" setting. */
class QuickShareAudioDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("setting_quick_share_audio", true)

/** Data source of the "setting_quick_share_photo" setting. */
class QuickSharePhotoDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("setting_quick_share_photo", true)

/** Data source of the "setting_quick_share_current_location" setting. */
class QuickShareLocationDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("setting_quick_share_current_location", true)

/** Data source of the "setting_quick_share_favourite_stickers" setting. */
class QuickShareFavouriteStickersDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("setting_quick_share_favourite_stickers", true)

/** Data source of the "settings_call_barring_incoming_enabled" setting. */
class IncomingBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_incoming_enabled", false)

/** Data source of the "settings_call_barring_incoming_unconditional" setting. */
class IncomingUnconditionalBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_incoming_unconditional", false)

/** Data source of the "settings_call_barring_incoming_roaming" setting. */
class IncomingRoamingBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_incoming_roaming", false)

/** Data source of the "settings_call_barring_outgoing_enabled" setting. */
class OutgoingBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_outgoing_enabled", false)

/** Data source of the "settings_call_barring_outgoing_unconditional" setting. */
class OutgoingUnconditionalBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_outgoing_unconditional", false)

/** Data source of the "settings_call_barring_outgoing_international" setting. */
class OutgoingInternationalBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_outgoing_international", false)

/** Data source of the "settings_call_barring_outgoing_international_exhc" setting. */
class OutgoingInternationalExceptHomeBarringDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_barring_outgoing_international_exhc", false)

/** Data source of the "settings_call_forwarding_enabled" setting. */
class CallForwardingDataSource(@JvmField val factory: SettingsFactory) : PreferenceBooleanDataSource("settings_call_forwarding_enabled", false)

/**
 * Data source of the "setting_convert_sms_to_mms" setting, kept where the chats' "don't ask again"
 * keeps it ([SettingKey.CONVERT_SMS_TO_MMS]): 0 don't convert, 1 convert, 2 (the default) ask each time.
 */
class ConvertSmsToMmsDataSource : PreferenceListDataSource<Int>("setting_convert_sms_to_mms", listOf(0, 1, 2), 2) {
    override fun getLabel(value: Any): CharSequence = com.dortatra.wcl.COMLibApp.getContext().getString(when (value) {
        0 -> com.ixvano.android.msg.R.string.k4_option_off
        1 -> com.ixvano.android.msg.R.string.k4_option_on
        else -> com.ixvano.android.msg.R.string.k4_option_ask
    })
}

/**
 * Data source of the "setting_sms_latching_mode" setting, kept where the chats' "don't ask again"
 * keeps it ([SettingKey.SMS_LATCHING_MODE]): 0 off, 1 on (latch to SMS), 2 (the default) ask each time.
 */
class SmsLatchingModeDataSource : PreferenceListDataSource<Int>("setting_sms_latching_mode", listOf(0, 1, 2), 2,
    listOf(R.string.k4_option_off, R.string.k4_option_on, R.string.k4_option_ask))

/**
 * Data source of the "setting_switch_sms_service_lost_option" setting, kept where the chat's "don't ask
 * again" keeps it ([SettingKey.SWITCH_SMS_SERVICE_LOST]): 0 stay on chat, 1 switch to SMS, 2 (the default) ask each time.
 */
class SmsServiceLostOptionDataSource : PreferenceListDataSource<Int>("setting_switch_sms_service_lost_option", listOf(0, 1, 2), 2,
    listOf(R.string.chat_service_lost_stay_on_chat, R.string.chat_switch_to_sms, R.string.k4_option_ask))

/**
 * Data source of the "setting_revoke_type_option" setting, kept where the broadcast's revoke dialog
 * keeps its "don't ask again" ([SettingKey.REVOKE_TYPE]): 0 send the undelivered messages as SMS,
 * 1 wait, 2 (the default) ask each time.
 */
class RevokeTypeDataSource : PreferenceListDataSource<Int>("setting_revoke_type_option", listOf(0, 1, 2), 2,
    listOf(R.string.menu_action_send_as_sms, R.string.dialog_wait, R.string.k4_option_ask))

/** Data source of the "setting_revoke_file_type_option" setting ([SettingKey.REVOKE_FILE_TYPE]): 0 send the files as MMS, 1 wait, 2 ask. */
class RevokeFileTypeDataSource : PreferenceListDataSource<Int>("setting_revoke_file_type_option", listOf(0, 1, 2), 2,
    listOf(R.string.chat_dialog_resend_as_mms, R.string.dialog_wait, R.string.k4_option_ask))

/** Data source of the "setting_ft_to_non_rcs_users" setting: 0 off, 1 on. */
class FileTransferToNonRcsDataSource : PreferenceListDataSource<Int>("setting_ft_to_non_rcs_users", listOf(0, 1), 0,
    listOf(R.string.k4_option_off, R.string.k4_option_on))

/** Data source of the "setting_select_quick_share_photo_camera" setting: 1 the rear camera, 2 the front one. */
class QuickSharePhotoCameraDataSource : PreferenceListDataSource<Int>("setting_select_quick_share_photo_camera", listOf(1, 2), 1,
    listOf(R.string.setting_select_quick_share_photo_camera_rear, R.string.setting_select_quick_share_photo_camera_front))

/** The video quality level (Audio only, Low, Medium, High) of [value]'s ordinal, as the "Video quality" row names it. */
private fun qualityLevel(value: Any): CharSequence = com.dortatra.wcl.COMLibApp.getContext().resources
    .getStringArray(R.array.dialog_video_quality_level)[(value as Enum<*>).ordinal]

/** Data source of the "setting_resize_size" setting (or of the video one, [settingId]). */
open class ResizeSizeDataSource(values: List<MediaResizeSize>, settingId: String = "setting_resize_size") :
    PreferenceListDataSource<MediaResizeSize>(settingId, values, values.firstOrNull()) {
    /** The size as the chat's resize dialog names it. */
    override fun getLabel(value: Any): CharSequence = com.dortatra.wcl.COMLibApp.getContext().getString(when (value) {
        MediaResizeSize.SMALL -> com.ixvano.android.msg.R.string.chat_resize_image_small_size
        MediaResizeSize.MEDIUM -> com.ixvano.android.msg.R.string.chat_resize_image_medium_size
        MediaResizeSize.LARGE -> com.ixvano.android.msg.R.string.chat_resize_image_large_size
        else -> com.ixvano.android.msg.R.string.chat_resize_image_original_size
    })
}

/** Data source of the "setting_video_resize_size" setting, its sizes named as the pictures' ones. */
class VideoResizeSizeDataSource(values: List<MediaResizeSize>) : ResizeSizeDataSource(values, "setting_video_resize_size")

/** Data source of the "setting_caller_id_restriction" setting: the network's default, restricted (on) or not (off). */
class CallerIdRestrictionDataSource(values: List<AppSettingsDefinitions.OIROverride>) : PreferenceListDataSource<AppSettingsDefinitions.OIROverride>("setting_caller_id_restriction", values, values.firstOrNull(),
    listOf(R.string.k4_option_default, R.string.k4_option_on, R.string.k4_option_off))

/** Data source of the "setting_terminating_restriction_id" setting: the network's default, restricted (on) or not (off). */
class TerminatingRestrictionDataSource(values: List<AppSettingsDefinitions.TIROverride>) : PreferenceListDataSource<AppSettingsDefinitions.TIROverride>("setting_terminating_restriction_id", values, values.firstOrNull(),
    listOf(R.string.k4_option_default, R.string.k4_option_on, R.string.k4_option_off))

/** Data source of the "setting_image_sharpen" setting: off, then the levels named as the video quality ones. */
class ImageSharpenDataSource(values: List<ImageSharpenLevel>) : PreferenceListDataSource<ImageSharpenLevel>("setting_image_sharpen", values, values.firstOrNull()) {
    override fun getLabel(value: Any): CharSequence =
        if (value == ImageSharpenLevel.NONE) com.dortatra.wcl.COMLibApp.getContext().getString(R.string.k4_option_off) else qualityLevel(value)
}

/** Data source of the "video_quality_wideband" setting, its levels named as the "Video quality" row's. */
class WidebandVideoQualityDataSource(values: List<AppSettingsDefinitions.VideoQuality>) : PreferenceListDataSource<AppSettingsDefinitions.VideoQuality>("video_quality_wideband", values, values.firstOrNull()) {
    override fun getLabel(value: Any): CharSequence = qualityLevel(value)
}

/** Data source of the "settings_call_forwarding_no_reply_time" setting: seconds, 5 to 180. */
class NoReplyTimeDataSource(@JvmField val factory: SettingsFactory) : TextItem.TextHandler() {

    override fun getText(): String? =
        SettingsBackend.getString(SettingsBackend.preferenceOf(SETTING_ID), DEFAULT_SECONDS.toString())

    /** Keeps [text] when it is a number of seconds from 5 to 180; anything else is ignored. */
    override fun onTextSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: TextItem, text: String?) {
        val seconds = text?.trim()?.toIntOrNull()
        if (seconds == null || seconds < MIN_SECONDS || seconds > MAX_SECONDS) {
            return
        }
        SettingsBackend.putString(SettingsBackend.preferenceOf(SETTING_ID), seconds.toString())
        super.onTextSelected(fragment, adapter, setting, seconds.toString())
    }

    companion object {
        private const val SETTING_ID = "settings_call_forwarding_no_reply_time"
        private const val MIN_SECONDS = 5
        private const val MAX_SECONDS = 180
        private const val DEFAULT_SECONDS = 20
    }
}

/** Action of the "setting_backup_chats" row: opens the chat backup screen. */
class BackupChatsDataSource : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) {
        val activityContext = context.context ?: return
        context.startActivity(IntentCreator.createBackupIntent(activityContext))
    }
}

/** Action of the "setting_scheduled_messages" row: opens the list of the scheduled messages. */
class ScheduledMessagesDataSource : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) {
        val activityContext = context.context ?: return
        context.startActivity(android.content.Intent(activityContext,
            com.ixvano.android.msg.chats.schedulemessages.ui.ScheduledMessagesListActivity::class.java))
    }
}

/** Action of the "setting_hidden_chats" row: opens the hidden conversations. */
class HiddenChatsDataSource : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) {
        val activityContext = context.context ?: return
        context.startActivity(android.content.Intent(activityContext,
            com.ixvano.android.msg.chats.ui.HiddenConversationsActivity::class.java))
    }
}

/** Action of the "setting_stickers_use_languages_on_search" row: opens the sticker search languages ([LanguageSearchFragment]). */
class StickerSearchLanguagesDataSource : DialogManager.OverlayTileProvider() {
    override fun show(context: WmcBaseFragment) {
        com.ixvano.android.msg.settings.ui.SettingsListActivity.startSettingsFragment(
            context, LanguageSearchFragment::class.java.name, SettingsLaunchOptions()
        )
    }
}

/** Action of the "setting_call_settings" row: opens the system's call settings. */
class CallSettingsDataSource : DialogManager.OverlayTileProvider() {
    override fun openFile(fragment: WmcBaseFragment) =
        startFromSettings(fragment, android.content.Intent(android.telecom.TelecomManager.ACTION_SHOW_CALL_SETTINGS))
}

/**
 * Action of the "setting_select_favourite_stickers" row: would open its settings group, where
 * [selection] would hold the stickers chosen. The settings tree holds no such group and no code
 * reads favourite stickers, so it has nothing to show and the row is not offered.
 */
class FavouriteStickersSelectionDataSource(@JvmField val selection: HashMap<Any, Any>) :
    OpenSettingsGroupAction("setting_select_favourite_stickers") {
    override fun canShow(): Boolean = false
}

/** Behavior of the "quick_share_settings" row: opens the quick share settings screen. */
class QuickShareSettingsDataSource : OpenSettingsGroupAction("quick_share_settings") {
    override fun isAvailable(): Boolean = SettingsConditions.quickShare()
}
