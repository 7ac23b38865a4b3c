package unnamed;

import androidx.annotation.NonNull;

/**
 * Small string building helpers.
 */
public final class StringUtil implements SettingCriteria {

    /** The condition this instance stands for when used as a settings criterion. */
    private final int mode;

    private StringUtil() {
        this(0);
    }

    /**
     * A settings criterion (see AppSettings.registerSettings): mode 2 holds while chat is
     * possible; any other mode always holds.
     */
    public StringUtil(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isMet() {
        return mode != 2 || SettingsConditions.chat();
    }

    /**
     * @return {@code prefix} followed by {@code value}; note the value comes first in the arguments
     */
    @NonNull
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /**
     * @return {@code prefix} followed by {@code value}
     */
    @NonNull
    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    @NonNull
    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    /**
     * Appends {@code count} comma separated SQL placeholders, for example "?,?,?" for 3.
     */
    public static void appendPlaceholders(@NonNull StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append('?');
            if (i < count - 1) {
                builder.append(',');
            }
        }
    }
}
