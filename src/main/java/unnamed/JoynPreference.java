/*
 * Option for the joyn preferences master switch. Its value is the stored "gsma.joyn.preferences"
 * boolean, falling back to the JOYN_PREFERENCES setting when nothing is stored. Changes go to
 * SettingsInitializer.setMasterSwitchState rather than straight to the store.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.control.ControlManager;
import com.ixvano.android.msg.settings.SettingsManager;

public final class JoynPreference extends ListItemOption.OptionHandler {
    public final SettingsInitializer listener;

    public JoynPreference(SettingsInitializer settings) {
        this.listener = settings;
    }

    @Override
    @NonNull
    public final Boolean getValue() {
        ((ControlManagerImpl) ControlManager.getInstance()).getClass();
        ((AnnouncementManager) AnnouncementProvider.getInstance()).getClass();
        // The fallback comes from settings and is read on every call, before the stored preference
        // overrides it.
        boolean booleanValue = ((SettingsStore) SettingsManager.getInstance()).getSetting(SettingKey.JOYN_PREFERENCES).booleanValue();
        return PreferenceStore.getDefault().getBoolean("gsma.joyn.preferences", booleanValue);
    }

    @Override
    public final void onValueChanged(WmcBaseFragment baseFragment2, RecyclerView.Adapter adapter, boolean enabled) {
        SettingsInitializer.setMasterSwitchState(this.listener, baseFragment2, enabled);
    }
}
