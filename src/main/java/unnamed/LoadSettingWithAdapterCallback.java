package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Told how the write of a network-kept on/off setting ({@link CacheStoreImpl#writeAsync}) ended:
 * when it was not applied, the row ({@code option}) goes back to its former state and the list
 * ({@code adapter}) redraws.
 */
public final class LoadSettingWithAdapterCallback implements SettingsAPI.SetAsyncSettingCallback {
    public final ListItemOption.ToggleOption option;
    public final WmcBaseFragment fragment;
    public final RecyclerView.Adapter adapter;

    public LoadSettingWithAdapterCallback(ListItemOption.ToggleOption option, WmcBaseFragment fragment, RecyclerView.Adapter adapter) {
        this.option = option;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId id, AsyncSettingActionResponse response) {
        AppLog.debug("AsyncToggleSettingAction", "onAsyncSettingSet", option.settingKey.getPreferenceKey() + " result=" + response.getResult());
        if (!response.getResult()) {
            option.cachedValue = option.cachedValue == null ? null : !option.cachedValue;
            adapter.notifyDataSetChanged();
        }
    }
}
