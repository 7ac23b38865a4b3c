package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A settings list item shown through a custom layout: besides the usual item fields it names the
 * layout and the class that builds its view (see {@link CustomLayoutRequest}).
 */
public class CustomLayoutListItem extends SettingsListItem {
    /** Name of the layout the item is shown with. */
    @Nullable
    public final String layoutName;
    /** Class that builds the item's view (a {@link SettingProvider}). */
    @Nullable
    public final Class layoutClass;

    public CustomLayoutListItem(@NonNull String settingId, @NonNull String networkId,
                                @NonNull String resTitle, @NonNull String resSubTitle,
                                @NonNull String resIcon, @NonNull String resRightIcon,
                                @NonNull String defaultOption, boolean selected, boolean enabled,
                                @Nullable String layoutName, @Nullable Class layoutClass) {
        super(SettingType.CUSTOM_LAYOUT, settingId, networkId, resTitle, resSubTitle, resIcon,
                resRightIcon, defaultOption, selected, enabled);
        this.layoutName = layoutName;
        this.layoutClass = layoutClass;
    }
}
