/*
 * Ties the "setting_notification_mute_group_chat" key to the presenter; when that setting changes,
 * the presenter is told with the fragment that saw the change.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class MuteGroupChatSetting extends SettingChangeListener {
    public final SettingsInitializer presenter;

    public MuteGroupChatSetting(SettingsInitializer presenter) {
        super("setting_notification_mute_group_chat");
        this.presenter = presenter;
    }

    @Override
    public final void onSettingChanged(Fragment fragment) {
        this.presenter.notifyOnSettingStateChanged(fragment);
    }
}
