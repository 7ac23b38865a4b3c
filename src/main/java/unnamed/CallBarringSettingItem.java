/*
 * Settings list item for call barring, whose value lives behind an asynchronous settings store.
 * Loading issues an async read and saving issues an async write of the call-barring-enabled key;
 * each step runs the base item's own step first. The callbacks carry the parser, and for writes
 * also the adapter, so results flow back into the list once the store answers.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;

public final class CallBarringSettingItem extends ListItemOption.BaseItem {
    public final SettingsInitializer presenter;

    public CallBarringSettingItem(SettingsInitializer presenter) {
        super(SettingKey.CALL_BARRING);
        this.presenter = presenter;
    }

    @Override
    public final void loadSetting(SupplementaryServiceParser parser) {
        super.loadSetting(parser);
        CacheStore settingsProvider = CacheHolder.getInstance();
        AsyncSettingKey asyncSettingKey = Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED;
        ((CacheStoreImpl) settingsProvider).readAsync(settingKey, asyncSettingKey, new LoadSettingCallback(this, parser), Boolean.TRUE);
    }

    @Override
    public final void applyChange(SupplementaryServiceParser parser, RecyclerView.Adapter adapter, boolean forceSync) {
        super.applyChange(parser, adapter, forceSync);
        CacheStore settingsProvider = CacheHolder.getInstance();
        AsyncSettingKey asyncSettingKey = Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED;
        ((CacheStoreImpl) settingsProvider).writeAsync(settingKey, asyncSettingKey, new LoadSettingWithAdapterCallback(this, parser, adapter), Boolean.TRUE, Boolean.valueOf(forceSync));
    }
}
