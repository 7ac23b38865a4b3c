/*
 * Switch option for showing tips. The value is stored under "tip_enabled" in preferences, with the
 * TIP_ENABLED setting as fallback through MmsSettingsHelper.readFlag. Changes are saved and
 * announced to the app settings as APPSETTINGS_TIPENABLED.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

public final class TipEnabledPreference extends ListItemOption.OptionHandler {
    @Override
    public final void onCheckedChanged(boolean checked) {
        // When checked, the current stored value is announced. When unchecked, the TIP_ENABLED
        // setting from SettingsManager is announced instead, whatever is stored.
        if (checked) {
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, getValue());
        } else {
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, ((SettingsStore) SettingsManager.getInstance()).getSetting(SettingKey.TIP_ENABLED));
        }
    }

    @Override
    @NonNull
    public final Boolean getValue() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(false);
        return MmsSettingsHelper.readFlag(((SettingsStore) SettingsManager.getInstance()).getSetting(SettingKey.TIP_ENABLED), preferenceStore, "tip_enabled");
    }

    @Override
    public final void onValueChanged(WmcBaseFragment baseFragment2, RecyclerView.Adapter adapter, boolean enabled) {
        // Saving before notifying means listeners that read the preference already see the new
        // value.
        PreferenceStore.getInstance(false).putBoolean("tip_enabled", enabled);
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, Boolean.valueOf(enabled));
    }
}
