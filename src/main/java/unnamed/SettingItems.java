package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Parts of the settings list's items.
 */
public final class SettingItems {

    private SettingItems() {
    }

    /**
     * The behaviour behind an on/off setting row: reads the value the user stored, takes a value
     * from the settings sync, and applies the user's toggle from the settings screen. A
     * {@link ListItemOption.OptionHandler} under other names: getValue, onValueChanged and
     * onCheckedChanged lead here.
     */
    public abstract static class OptionHandler extends ListItemOption.OptionHandler {

        @Override
        public Object getValue() {
            return getStoredValue();
        }

        @Override
        public void onValueChanged(@NonNull WmcBaseFragment fragment, @NonNull RecyclerView.Adapter<?> adapter, boolean checked) {
            onToggleChanged(fragment, adapter, checked);
        }

        @Override
        public void onCheckedChanged(boolean active) {
            onSettingChanged(active);
        }

        /** Called after the setting changed; {@code changed} tells whether its value did. */
        public abstract void onSettingChanged(boolean changed);

        /** The value the setting now has (the stored one, or its default). */
        @Nullable
        public abstract Object getStoredValue();

        /** Takes a value received from the settings sync. */
        @Override
        public abstract void setValueFromSync(@NonNull Object value);

        /** The stored value of the setting, or its default when none is stored. */
        @NonNull
        public abstract Object readPreference();

        /** Applies the user's toggle of the row shown by {@code adapter} in {@code fragment}. */
        public abstract void onToggleChanged(WmcBaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled);
    }
}
