package unnamed;

import android.text.TextUtils;

/**
 * Argument checks that fail fast with the standard exceptions.
 */
public class Preconditions {

    protected Preconditions() {
    }

    /** @throws NullPointerException when {@code reference} is null */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** @throws IllegalArgumentException when {@code string} is null or empty */
    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /** @throws IllegalArgumentException when {@code expression} is false */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
