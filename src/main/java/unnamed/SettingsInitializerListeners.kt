package unnamed

import androidx.fragment.app.Fragment

// Listeners SettingsInitializer adds to the settings manager: each follows a setting another
// setting depends on, and has the settings screen rebuild its list when it changes.

/**
 * Follows the setting [settingId] for [initializer]: when it changes on a settings screen, the
 * screen rebuilds its list (see [SettingsInitializer.notifyOnSettingStateChanged]), so the
 * settings that depend on it are offered or not.
 */
open class DependentSettingListener(@JvmField val initializer: SettingsInitializer, settingId: String) :
    SettingChangeListener(settingId) {

    override fun onSettingChanged(fragment: Fragment?) {
        if (fragment != null) {
            initializer.notifyOnSettingStateChanged(fragment)
        }
    }
}

/** The vibrate setting follows the general notification setting. */
class VibrateGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")

/** The notification sound follows the play sound setting. */
class RingtonePlaySoundListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_play_sound")

/** The notification sound follows the general notification setting. */
class RingtoneGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")

/** The pulse light setting follows the general notification setting. */
class PulseLightGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")

/** The play sound setting follows the general notification setting. */
class PlaySoundGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")

/** The in-chat sound setting follows the general notification setting. */
class InChatGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")

/** The default group chat mute follows the general notification setting. */
class MuteGroupGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")

/** The mention notification follows the general notification setting. */
class MentionGeneralListener(initializer: SettingsInitializer) :
    DependentSettingListener(initializer, "setting_notification_general")
