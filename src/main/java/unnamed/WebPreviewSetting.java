/*
 * Value handler for the web preview setting, an integer 0, 1 or 2 shown as public, my contacts or
 * never. The current value comes from the "setting_show_webpreview" preference, falling back to
 * the SettingsManager default for SHOW_WEB_PREVIEWS. User selection and sync both write that same
 * preference key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;

/**
 * Handle the Setting web preview Value
 */
public final class WebPreviewSetting extends ValueSettings.ValueHandler<Integer> {

    @Override
    public final CharSequence getSummary(@NonNull BaseSetting setting) {
        // The summary is the text for the effective value, so a stored preference outranks the
        // default.
        return getValueText(getCurrentValue());
    }

    @Override
    @NonNull
    public final CharSequence getValueText(@NonNull Integer value) {
        final CharSequence text;
        switch (value) {
            case 0:
                text = COMLibApp.getContext().getString(R.string.setting_show_web_previews_public);
                break;
            case 1:
                text = COMLibApp.getContext().getString(R.string.setting_show_web_previews_mycontacts);
                break;
            case 2:
                text = COMLibApp.getContext().getString(R.string.setting_show_web_previews_never);
                break;
            // Out-of-range values, e.g. 3, are logged as IllegalStateException and shown as empty
            // text instead of throwing.
            default:
                AppLog.logException(new IllegalStateException("ShowWebPreviews state not found=" + value));
                text = "";
        }
        return text;
    }

    @Nullable
    @Override
    public final Object getSyncValue() {
        // The sync value is the effective value, including the fallback default when nothing is
        // stored.
        return getCurrentValue();
    }

    @Override
    public final void setValueFromSync(@NonNull Object value) {
        final int webPreview;
        // If ValueConverter cannot turn the value into an int, the failure is logged and the
        // stored preference is left unchanged.
        try {
            webPreview = ValueConverter.toInt(value);
        } catch (IllegalArgumentException e) {
            AppLog.logException(new IllegalArgumentException("setValueFromSync " + "setting_show_web_previews", e));
            return;
        }
        final PreferenceStore preferences = PreferenceStore.getInstance(false);
        // Unlike onValueSelected, no observer notification follows a synced value.
        preferences.putInt("setting_show_webpreview", webPreview);
    }

    @Override
    public final void onValueSelected(Fragment fragment, @NonNull Object o) {
        // The selected object must be an Integer; anything else throws ClassCastException.
        final int webPreview = (Integer) o;
        final PreferenceStore preferences = PreferenceStore.getInstance(false);
        preferences.putInt("setting_show_webpreview", webPreview);
        // Notifies the shared observer so the fragment can reflect the new value.
        BaseSetting.observer.notifyStateChanged(fragment);
    }

    @Override
    @NonNull
    public final Integer getCurrentValue() {
        final SettingsProvider settings = SettingsManager.getInstance();
        // The default comes from SettingsManager, cast to SettingsManagerImpl to read
        // SHOW_WEB_PREVIEWS.
        final int value = ((SettingsManagerImpl) settings).getValue(SettingKey.SHOW_WEB_PREVIEWS).intValue();
        final PreferenceStore preferences = PreferenceStore.getInstance(false);
        // A stored preference wins: stored 2 returns 2 whatever the default; with no stored value
        // the default is returned.
        return preferences.getInt("setting_show_webpreview", value);
    }
}
