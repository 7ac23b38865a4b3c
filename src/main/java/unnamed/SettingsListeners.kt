package unnamed

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.settings.SettingsManager

// Listeners of the settings other settings depend on (see AppSettings.registerSettings).

/**
 * Told when the setting [settingId], which others depend on, changes: the settings are worked out
 * again and the settings screen where the change was made is refreshed.
 */
open class DependentSettingsListener(settingId: String, @JvmField val factory: SettingsFactory) :
    SettingChangeListener(settingId) {

    override fun onSettingChanged(fragment: Fragment?) {
        (SettingsManager.getInstance() as AppSettings).rebuildAppSettings()
        if (fragment != null) {
            BaseSetting.SettingBehavior.notifyStateChanged(fragment)
        }
    }
}

/** Listener of "setting_revoke_type_option" (the file revocation setting depends on it). */
class RevokeTypeListener(factory: SettingsFactory) : DependentSettingsListener("setting_revoke_type_option", factory)

/** Listener of "setting_notification_general" (the notification settings depend on it). */
class GeneralNotificationListener(factory: SettingsFactory) :
    DependentSettingsListener("setting_notification_general", factory)

/** Listener of "setting_allow_sending_mms" (the MMS settings depend on it). */
class AllowSendingMmsListener(factory: SettingsFactory) : DependentSettingsListener("setting_allow_sending_mms", factory)

/** Listener of "setting_ft_auto_accept_network" (auto-accept while roaming depends on it). */
class AutoAcceptNetworkListener(factory: SettingsFactory) :
    DependentSettingsListener("setting_ft_auto_accept_network", factory)
