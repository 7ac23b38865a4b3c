/*
 * Choice option for the cellular video quality. The choice is kept as an enum ordinal in
 * preferences and falls back to the settings provider's VIDEO_QUALITY. It is applied through the
 * media config's minimum video call quality, with 1 as the first argument.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import java.util.List;

public final class VideoQualityPreference extends ChoiceOption.Base
{
    public final List<AppSettingsDefinitions.VideoQuality> qualityOptions;

    public VideoQualityPreference(List<AppSettingsDefinitions.VideoQuality> qualityOptions)
    {
        this.qualityOptions = qualityOptions;
    }

    @Override
    public final void applyQuality(boolean enable)
    {
        // When enabled, the current choice is applied; otherwise the provider's VIDEO_QUALITY
        // value is applied and the stored preference is ignored.
        if (enable)
        {
            COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, getCurrentValue().ordinal());
        }
        else
        {
            final SettingsProvider instance = SettingsManager.getInstance();
            final AppSettingsDefinitions.VideoQuality audioOnly = ((SettingsProviderImpl) instance).get(SettingKey.VIDEO_QUALITY);
            COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, audioOnly.ordinal());
        }
    }

    @NonNull
    @Override
    public final CharSequence getDisplayText(@NonNull Object value)
    {
        final AppSettingsDefinitions.VideoQuality quality = (AppSettingsDefinitions.VideoQuality) value;
        // The label is the string array entry at the quality's index in qualityOptions, so the
        // array's order must match the list; a quality missing from the list gives index -1 and an
        // ArrayIndexOutOfBoundsException.
        return COMLibApp.getContext().getResources().getStringArray(R.array.dialog_video_quality_level)[this.qualityOptions.indexOf(quality)];
    }

    @Override
    public final void saveValue(Fragment fragment, @NonNull Object value)
    {
        final AppSettingsDefinitions.VideoQuality quality = (AppSettingsDefinitions.VideoQuality) value;
        // Stored as the enum ordinal and applied at once.
        PreferenceStore.get(false).putInt("video_quality_cellular", quality.ordinal());
        COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, quality.ordinal());
    }

    @NonNull
    @Override
    public final AppSettingsDefinitions.VideoQuality getCurrentValue()
    {
        final SettingsProvider instance = SettingsManager.getInstance();
        AppSettingsDefinitions.VideoQuality audioOnly = ((SettingsProviderImpl) instance).get(SettingKey.VIDEO_QUALITY);
        // With nothing stored, the provider's value is used, e.g. a default of ordinal 2 gives
        // values()[2]; stored values depend on the enum's order.
        int videoQuality = PreferenceStore.get(false).getInt("video_quality_cellular", audioOnly.ordinal());
        return AppSettingsDefinitions.VideoQuality.values()[videoQuality];
    }
}
