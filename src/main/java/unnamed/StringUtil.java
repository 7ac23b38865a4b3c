package unnamed;

import androidx.annotation.NonNull;

/**
 * Small string building helpers.
 */
public final class StringUtil {

    private StringUtil() {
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
