/*
 * Switch option for international call barring. When bound, it loads its state from the cache
 * store asynchronously. When toggled, it writes the new state back asynchronously. Both calls use
 * the Settings key for the international barring type and the `target` from the parent
 * SwitchOption. Results come back through callbacks that hold this option and the fragment.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

public final class CallBarringPreference extends ListItemOption.SwitchOption {
    public final SettingsInitializer settingsCallback;

    public CallBarringPreference(SettingsInitializer settings) {
        super(SettingKey.CALL_BARRING_INTERNATIONAL);
        settingsCallback = settings;
    }

    @Override
    public final void onBind(WmcBaseFragment baseFragment2) {
        super.onBind(baseFragment2);
        ((CacheStoreImpl) CacheHolder.getInstance()).readAsync(target, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC, new LoadSettingCallback(this, baseFragment2));
    }

    @Override
    public final void onValueChanged(WmcBaseFragment baseFragment2, RecyclerView.Adapter adapter, boolean enabled) {
        // The parent handles the toggle first. The asynchronous write then carries the new state
        // boxed as a Boolean, and its callback also gets the adapter so the list can be refreshed.
        super.onValueChanged(baseFragment2, adapter, enabled);
        ((CacheStoreImpl) CacheHolder.getInstance()).writeAsync(target, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC, new LoadSettingWithAdapterCallback(this, baseFragment2, adapter), Boolean.valueOf(enabled));
    }
}
