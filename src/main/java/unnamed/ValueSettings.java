package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Parts of the settings rows whose value is one of a list, kept in the preferences and synced
 * with the server.
 */
public final class ValueSettings {

    private ValueSettings() {
    }

    /**
     * The behaviour behind such a row: its current value, the text of each value, saving the
     * user's pick, and the value exchanged with the settings sync. A {@link ListSetting.DataSource}
     * under other names: getValue, getLabel, onValueChanged and the summary lead here.
     */
    public abstract static class ValueHandler<T> extends ListSetting.DataSource<T> {

        @Override
        public Object getValue() {
            return getCurrentValue();
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public CharSequence getLabel(@NonNull Object value) {
            return getValueText((T) value);
        }

        @Override
        public void onValueChanged(@NonNull Fragment fragment, @NonNull Object value) {
            onValueSelected(fragment, value);
        }

        @Nullable
        @Override
        public CharSequence getSummaryText(@NonNull BaseSetting setting) {
            return getSummary(setting);
        }

        /** The summary shown under the row's title. */
        public abstract CharSequence getSummary(@NonNull BaseSetting setting);

        /** The text shown for {@code value}. */
        @NonNull
        public abstract CharSequence getValueText(@NonNull T value);

        /** The value sent with the settings sync. */
        @Nullable
        public abstract Object getSyncValue();

        /** Stores {@code value}, received from the settings sync. */
        public abstract void setValueFromSync(@NonNull Object value);

        /** Stores {@code value}, picked by the user in {@code fragment}. */
        public abstract void onValueSelected(Fragment fragment, @NonNull Object value);

        /** The stored value, or the declared default when none is stored. */
        @NonNull
        public abstract T getCurrentValue();
    }
}
