package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Parts of the settings rows that let the user pick one value from a list.
 */
public final class ChoiceOption {

    private ChoiceOption() {
    }

    /**
     * The behaviour behind a pick-one setting row: its current value, the text shown for each
     * value, saving the user's pick, and applying the stored value where it takes effect. A
     * {@link ListSettingItem.Option} under other names: getValue, getLabel, onValueChanged and
     * onCheckedChanged lead here.
     */
    public abstract static class Base extends ListSettingItem.Option {

        @Override
        public Object getValue() {
            return getCurrentValue();
        }

        @NonNull
        @Override
        public CharSequence getLabel(@NonNull Object value) {
            return getDisplayText(value);
        }

        @Override
        public void onValueChanged(@NonNull Fragment fragment, @NonNull Object value) {
            saveValue(fragment, value);
        }

        @Override
        public void onCheckedChanged(boolean active) {
            applyQuality(active);
        }

        /**
         * Applies the setting where it takes effect: the stored value when {@code enable}, else the
         * declared default.
         */
        public abstract void applyQuality(boolean enable);

        /** The text shown for {@code value}. */
        @NonNull
        public abstract CharSequence getDisplayText(@NonNull Object value);

        /** Saves the value the user picked in {@code fragment}, and applies it. */
        public abstract void saveValue(Fragment fragment, @NonNull Object value);

        /** The stored value, or the declared default when none is stored. */
        @NonNull
        public abstract Object getCurrentValue();
    }
}
