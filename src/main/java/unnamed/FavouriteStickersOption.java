/*
 * Backs a checkable settings option for the "quick_share_favourite_stickers" preference. isChecked
 * reports it as on when the stored flag is set or when hasFewerThanTwoEntries holds for the owner.
 * A click is forwarded to performAction only when unchecking, or when that same owner condition
 * holds. setFavouriteStickers stores the new flag, then refreshes the owner's fragment and sends a
 * state-change notification.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.settings.SettingsManager;

public final class FavouriteStickersOption extends ListItemOption.OptionHandler {
    public final SettingsInitializer owner;

    public FavouriteStickersOption(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isChecked() {
        return getFavouriteStickersSetting() || SettingsInitializer.hasFewerThanTwoEntries(owner);
    }

    @Override
    public final void onActionClicked(WmcBaseFragment fragment, RecyclerView.Adapter adapter, ListItemOption option, boolean checked) {
        // Turning the option on while hasFewerThanTwoEntries(owner) is false does nothing: the
        // click is dropped and performAction is not called.
        if (!checked || SettingsInitializer.hasFewerThanTwoEntries(owner)) {
            performAction(fragment, adapter, option, checked);
        }
    }

    @Override
    public final void setFavouriteStickers(WmcBaseFragment fragment, RecyclerView.Adapter adapter, boolean checked) {
        // The flag is stored first, so the fragment refresh and the state notification that follow
        // run after the new value is written under the same key that getFavouriteStickersSetting
        // reads.
        PreferenceStore.getInstance(false).putBoolean("quick_share_favourite_stickers", checked);
        SettingsInitializer.refreshFragment(owner, fragment);
        BaseSetting.instance.notifyStateChanged(fragment);
    }

    @Override
    @NonNull
    public final Boolean getFavouriteStickersSetting() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(false);
        AppSettings appSettings = (AppSettings) SettingsManager.getInstance();
        // The result comes from MmsSettingsHelper.readFlag, given both the app setting
        // QUICK_SHARE_FAVOURITE_STICKERS and the preference store with the same key.
        return MmsSettingsHelper.readFlag(appSettings.get(SettingKey.QUICK_SHARE_FAVOURITE_STICKERS), preferenceStore, "quick_share_favourite_stickers");
    }
}
