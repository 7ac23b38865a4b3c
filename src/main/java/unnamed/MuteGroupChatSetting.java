package unnamed;

import androidx.fragment.app.Fragment;

public final class MuteGroupChatSetting extends BaseSettingItem {
    public final SettingsInitializer presenter;

    public MuteGroupChatSetting(SettingsInitializer presenter) {
        super("setting_notification_mute_group_chat");
        this.presenter = presenter;
    }

    /**
     * Binding only tells the presenter the state changed; the fragment is passed along.
     */
    @Override
    public final void bindFragment(Fragment fragment) {
        this.presenter.notifyOnSettingStateChanged(fragment);
    }
}
