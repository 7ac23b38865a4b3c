/*
 * Declares every setting key as a static constant made by a few private factories. The factories
 * fill in the value type, the preference key and the server id, so only they decide those
 * defaults. Each construction records the key in DECLARED by id, and forId reads that map. Calling
 * a static method loads the class and runs every declaration first, so forId always sees all keys.
 * Only the synced factory gives a server id; every other key gets "".
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The name of one setting and what goes with it: its id (the setting's id in the settings lists,
 * also its {@link #getKey() key}), the type of its value, the value it is declared with, the
 * preference the user's value is stored under (in the application's {@link PreferenceStore}), and
 * its id on the settings server ("" when it is not synchronised). Keys of type {@link Void} name
 * entries that have no value (actions such as a reset).
 *
 * @param <T> the type of the setting's value
 */
public final class SettingKey<T> {

    /** Every declared key by id; declared before the keys so that they can add themselves. */
    private static final Map<String, SettingKey<?>> DECLARED = new LinkedHashMap<>();

    // Messages
    public static final SettingKey<Boolean> MULTIPART_SMS = bool("setting_allow_sms_concatenation", true);
    /**
     * For bool, integer and choice the third argument is the preference key, not a server id: this
     * key is stored under "sms_latching_mode" and its network id stays "".
     */
    public static final SettingKey<Integer> SMS_LATCHING_MODE = integer("setting_sms_latching_mode", 2, "sms_latching_mode");
    public static final SettingKey<Integer> CONVERT_SMS_TO_MMS = integer("setting_convert_sms_to_mms", 2,
            "convert_sms_to_mms");
    public static final SettingKey<Integer> SWITCH_SMS_SERVICE_LOST = integer(
            "setting_switch_sms_service_lost_option", 2, "switch_sms_service_lost_option");
    /**
     * The argument order is enum class, id, default, preference key. Here the preference key
     * differs from the id, so the user's value is stored under "setting_sms_input_mode_auto" and
     * not under the id.
     */
    public static final SettingKey<SmsInputMode> SMS_INPUT_MODE = choice(SmsInputMode.class,
            "setting_sms_inputmode", SmsInputMode.AUTOMATIC, "setting_sms_input_mode_auto");
    public static final SettingKey<Boolean> SEND_TYPING_NOTIFICATION = bool("setting_send_typing_notification", true,
            "is_typing_notifications_enabled");
    public static final SettingKey<Boolean> CHAT_NOTIFICATIONS_ENABLED = bool("setting_send_display_notification", true,
            "im_send_display_notification");
    public static final SettingKey<Boolean> MARK_AS_READ_ALERT = bool("setting_alert_me_on_mark_as_read", true,
            "alert_me_on_mark_as_read");
    public static final SettingKey<Boolean> BLOCK_UNKNOWN_SENDERS = bool("setting_block_unknown_sender", false,
            "block_unknown_sender");
    public static final SettingKey<Boolean> FILTER_UNKNOWN_SENDERS = bool("setting_filter_unknown_sender", false,
            "filter_unknown_sender");
    public static final SettingKey<Integer> SHOW_WEB_PREVIEWS = integer("setting_show_web_previews", 1,
            "setting_show_webpreview");
    public static final SettingKey<Integer> REVOKE_TYPE = integer("setting_revoke_type_option", 2, "revocation_type_option");
    public static final SettingKey<Integer> REVOKE_FILE_TYPE = integer("setting_revoke_file_type_option", 2,
            "revoke_file_type_option");
    /**
     * With two arguments the preference key is the id itself, here
     * "setting_preview_stickers_on_tap".
     */
    public static final SettingKey<Boolean> STICKER_PREVIEW = bool("setting_preview_stickers_on_tap", true);

    /** The addresses of the web services of the quick share searches (GIFs, Google Images, YouTube). */
    public static final SettingKey<String> GIPHY_SERVICE_URL = text("setting_giphy_service_url", "https://api.giphy.com/");
    /**
     * These text keys carry a non-empty default address, unlike one-argument text keys.
     */
    public static final SettingKey<String> GOOGLE_IMAGES_SERVICE_URL = text("setting_google_images_service_url",
            "https://www.googleapis.com/customsearch/v1");
    public static final SettingKey<String> YOUTUBE_SERVICE_URL = text("setting_youtube_service_url",
            "https://www.googleapis.com/youtube/v3/");
    public static final SettingKey<Boolean> QUICK_SHARE_FAVOURITE_STICKERS = bool("setting_quick_share_favourite_stickers",
            true, "quick_share_favourite_stickers");
    public static final SettingKey<Boolean> CHATBOT_SHARE_IDENTITY = bool("setting_chatbot_share_my_identity", true,
            "chatbot_share_my_identity");
    /**
     * synced takes the id, the preference key and the server id, in that order; these two keys are
     * the only ones whose network id is not empty.
     */
    public static final SettingKey<String> CHATBOTS_SEARCH_LANGUAGES = synced("setting_chatbots_use_languages_on_search",
            "chatbots_search_languages", "chatbots-search-languages");
    public static final SettingKey<String> STICKERS_SEARCH_LANGUAGES = synced("setting_stickers_use_languages_on_search",
            "stickers_search_languages", "stickers-search-languages");

    // Notifications
    public static final SettingKey<Boolean> NOTIFICATION_VIBRATE = bool("setting_notification_vibrate", true);
    public static final SettingKey<Boolean> ALERT_SOUND_ENABLED = bool("setting_alert_sound_enabled", true);
    /**
     * Stored under its id, like every two-argument bool, whatever the constant is called.
     */
    public static final SettingKey<Boolean> muteAllowMentions = bool("setting_notification_notify_if_mentioned", true);

    // Account and service
    public static final SettingKey<Boolean> JOYN_PREFERENCES = bool("setting_joyn_preferences", true,
            "gsma.joyn.preferences");
    public static final SettingKey<Boolean> REGISTRATION_EVENTS = bool("setting_registration_events", true);
    /**
     * Stored under "primary_device_mode" rather than under its id.
     */
    public static final SettingKey<Boolean> primaryDeviceMode = bool("setting_primary_device_mode", true,
            "primary_device_mode");
    public static final SettingKey<Boolean> TIP_ENABLED = bool("setting_tip_enabled", true, "tip_enabled");
    /**
     * Action keys have type Void, a null default and their id as preference key; forId still finds
     * them.
     */
    public static final SettingKey<Void> SIM_CARD_SLOT_0 = action("setting_sim_card_slot_0");
    public static final SettingKey<Void> SIM_CARD_SLOT_1 = action("setting_sim_card_slot_1");

    // Calls
    public static final SettingKey<Boolean> MMI_HANDLING = bool("setting_mmi_handling", true);
    /**
     * Here the id and the preference key are the same string, so passing the preference key
     * changes nothing compared with using the id.
     */
    public static final SettingKey<AppSettingsDefinitions.VideoQuality> VIDEO_QUALITY = choice(
            AppSettingsDefinitions.VideoQuality.class, "video_quality_cellular",
            AppSettingsDefinitions.VideoQuality.AUDIO_ONLY, "video_quality_cellular");
    /**
     * The barring and forwarding switches are all declared off.
     */
    public static final SettingKey<Boolean> CALL_BARRING = bool("settings_call_barring_enabled", false);
    public static final SettingKey<Boolean> CALL_BARRING_INTERNATIONAL = bool("settings_call_barring_outgoing_international",
            false);
    public static final SettingKey<Boolean> CALL_FORWARDING_ENABLED = bool("settings_call_forwarding_enabled", false);

    /**
     * Voice forwarding comes as five pairs, one per condition: a status switch and a target text.
     */
    public static final SettingKey<Boolean> FORWARDING_VOICE_STATUS_UNCONDITIONAL =
            bool("settings_call_forwarding_voice_status_unconditional", false);
    public static final SettingKey<String> FORWARDING_VOICE_TARGET_UNCONDITIONAL =
            text("settings_call_forwarding_voice_target_unconditional");
    public static final SettingKey<Boolean> FORWARDING_VOICE_STATUS_NOT_REACHABLE =
            bool("settings_call_forwarding_voice_status_not_reachable", false);
    public static final SettingKey<String> FORWARDING_VOICE_TARGET_NOT_REACHABLE =
            text("settings_call_forwarding_voice_target_not_reachable");
    public static final SettingKey<Boolean> FORWARDING_VOICE_STATUS_NOT_REGISTERED =
            bool("settings_call_forwarding_voice_status_not_registered", false);
    public static final SettingKey<String> FORWARDING_VOICE_TARGET_NOT_REGISTERED =
            text("settings_call_forwarding_voice_target_not_registered");
    public static final SettingKey<Boolean> FORWARDING_VOICE_STATUS_BUSY =
            bool("settings_call_forwarding_voice_status_busy", false);
    public static final SettingKey<String> FORWARDING_VOICE_TARGET_BUSY =
            text("settings_call_forwarding_voice_target_busy");
    public static final SettingKey<Boolean> FORWARDING_VOICE_STATUS_NO_ANSWER =
            bool("settings_call_forwarding_voice_status_no_answer", false);
    public static final SettingKey<String> FORWARDING_VOICE_TARGET_NO_ANSWER =
            text("settings_call_forwarding_voice_target_no_answer");

    /**
     * The video pairs mirror the voice ones, each with its own ids.
     */
    public static final SettingKey<Boolean> FORWARDING_VIDEO_STATUS_UNCONDITIONAL =
            bool("settings_call_forwarding_video_status_unconditional", false);
    public static final SettingKey<String> FORWARDING_VIDEO_TARGET_UNCONDITIONAL =
            text("settings_call_forwarding_video_target_unconditional");
    public static final SettingKey<Boolean> FORWARDING_VIDEO_STATUS_NOT_REACHABLE =
            bool("settings_call_forwarding_video_status_not_reachable", false);
    public static final SettingKey<String> FORWARDING_VIDEO_TARGET_NOT_REACHABLE =
            text("settings_call_forwarding_video_target_not_reachable");
    public static final SettingKey<Boolean> FORWARDING_VIDEO_STATUS_NOT_REGISTERED =
            bool("settings_call_forwarding_video_status_not_registered", false);
    public static final SettingKey<String> FORWARDING_VIDEO_TARGET_NOT_REGISTERED =
            text("settings_call_forwarding_video_target_not_registered");
    public static final SettingKey<Boolean> FORWARDING_VIDEO_STATUS_BUSY =
            bool("settings_call_forwarding_video_status_busy", false);
    public static final SettingKey<String> FORWARDING_VIDEO_TARGET_BUSY =
            text("settings_call_forwarding_video_target_busy");
    public static final SettingKey<Boolean> FORWARDING_VIDEO_STATUS_NO_ANSWER =
            bool("settings_call_forwarding_video_status_no_answer", false);
    public static final SettingKey<String> FORWARDING_VIDEO_TARGET_NO_ANSWER =
            text("settings_call_forwarding_video_target_no_answer");

    // The video forwarding keys under the names the settings lists use.
    public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_NOT_REACHABLE = FORWARDING_VIDEO_STATUS_NOT_REACHABLE;
    /**
     * These aliases point at the same objects, so nothing new enters DECLARED and each alias is ==
     * to its original.
     */
    public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_NOT_REACHABLE = FORWARDING_VIDEO_TARGET_NOT_REACHABLE;
    public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_NOT_REGISTERED = FORWARDING_VIDEO_STATUS_NOT_REGISTERED;
    public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_NOT_REGISTERED = FORWARDING_VIDEO_TARGET_NOT_REGISTERED;
    public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_BUSY = FORWARDING_VIDEO_STATUS_BUSY;
    public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_BUSY = FORWARDING_VIDEO_TARGET_BUSY;
    public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_NO_ANSWER = FORWARDING_VIDEO_STATUS_NO_ANSWER;
    public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_NO_ANSWER = FORWARDING_VIDEO_TARGET_NO_ANSWER;

    // Reset entries of the settings screens
    public static final SettingKey<Void> RESET_MESSAGES = action("setting_reset_messages");
    /**
     * Each reset entry is an action key, so it has no value or default.
     */
    public static final SettingKey<Void> RESET_MEDIA = action("setting_reset_media");
    public static final SettingKey<Void> RESET_CALLS = action("setting_reset_calls");
    public static final SettingKey<Void> RESET_PRIVACY = action("setting_reset_privacy");
    public static final SettingKey<Void> RESET_NOTIFICATIONS = action("setting_reset_notifications");
    public static final SettingKey<Void> RESET_CHATBOTS = action("setting_reset_chatbots");

    // Chatbots: whether a chatbot's messages can have a notification tone of their own
    public static final SettingKey<Boolean> CHATBOT_RINGTONE_ENABLED = bool("setting_chatbot_ringtone_enabled", true);

    /**
     * The id is also the key in DECLARED and the text that toString shows.
     */
    private final String id;
    private final Class<T> valueType;
    /**
     * Null only for action keys; every other factory passes a value, boxed for bool and integer.
     */
    @Nullable
    private final T defaultValue;
    private final String preferenceKey;
    private final String networkId;

    /**
     * Private, so the factories below are the only way to make a key, and the set of keys is fixed
     * once the class is loaded.
     */
    private SettingKey(String id, Class<T> valueType, @Nullable T defaultValue, String preferenceKey,
            String networkId) {
        this.id = id;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
        this.preferenceKey = preferenceKey;
        this.networkId = networkId;
        // A second key with the same id would replace the first in the map, keeping the first's
        // position in the LinkedHashMap's order, so forId would return the later key; ids must
        // stay unique.
        DECLARED.put(id, this);
    }

    /** The setting's id. */
    @NonNull
    public String getId() {
        return id;
    }

    /** The setting's id, under the name the settings lists use. */
    @NonNull
    public String getKey() {
        // Same string as getId; there is no separate key field.
        return id;
    }

    @NonNull
    public Class<T> getValueType() {
        // Boolean, Integer, String, an enum class or Void, depending on which factory made the
        // key.
        return valueType;
    }

    /** The value the setting is declared with; null for keys of type Void. */
    @Nullable
    public T getDefaultValue() {
        return defaultValue;
    }

    /** The preference, in the application's store, that holds the user's value. */
    @NonNull
    public String getPreferenceKey() {
        // Equals the id unless a factory was given a separate preference key, as for
        // SEND_TYPING_NOTIFICATION.
        return preferenceKey;
    }

    /** The setting's id on the settings server, "" when it is not synchronised. */
    @NonNull
    public String getNetworkId() {
        // Non-empty only for keys made by synced.
        return networkId;
    }

    /** The declared key with this id, or null. */
    @Nullable
    public static SettingKey<?> forId(@Nullable String id) {
        // Null and unknown ids both give null without error; the lookup is a hash map get, not a
        // scan.
        return id == null ? null : DECLARED.get(id);
    }

    @Override
    public String toString() {
        // Prints only the id, for instance "SettingKey(setting_tip_enabled)".
        return "SettingKey(" + id + ")";
    }

    /**
     * Example: bool("setting_tip_enabled", true) would store the value under that id, whereas
     * TIP_ENABLED uses the three-argument form to store it under "tip_enabled".
     */
    private static SettingKey<Boolean> bool(String id, boolean defaultValue) {
        return bool(id, defaultValue, id);
    }

    private static SettingKey<Boolean> bool(String id, boolean defaultValue, String preferenceKey) {
        // The boolean autoboxes to Boolean, and the network id is always "" here.
        return new SettingKey<>(id, Boolean.class, defaultValue, preferenceKey, "");
    }

    private static SettingKey<Integer> integer(String id, int defaultValue) {
        return integer(id, defaultValue, id);
    }

    private static SettingKey<Integer> integer(String id, int defaultValue, String preferenceKey) {
        // The int autoboxes to Integer; these keys have no server id.
        return new SettingKey<>(id, Integer.class, defaultValue, preferenceKey, "");
    }

    private static SettingKey<String> text(String id) {
        // One-argument text keys, such as the forwarding targets, declare "" as their value.
        return text(id, "");
    }

    private static SettingKey<String> text(String id, String defaultValue) {
        // Text keys have no separate preference key: it always equals the id.
        return new SettingKey<>(id, String.class, defaultValue, id, "");
    }

    private static SettingKey<String> synced(String id, String preferenceKey, String networkId) {
        // The declared value of a synced key is always the empty string.
        return new SettingKey<>(id, String.class, "", preferenceKey, networkId);
    }

    private static <E extends Enum<E>> SettingKey<E> choice(Class<E> type, String id, E defaultValue,
            String preferenceKey) {
        // The enum's Class fixes T, so the default must be a constant of that same enum.
        return new SettingKey<>(id, type, defaultValue, preferenceKey, "");
    }

    private static SettingKey<Void> action(String id) {
        // Void.class with a null default, because an action has no value to store.
        return new SettingKey<>(id, Void.class, null, id, "");
    }
}
