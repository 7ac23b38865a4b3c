package unnamed;

import androidx.annotation.Nullable;

/** Preconditions on arguments. */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns {@code value}.
     *
     * @throws NullPointerException with {@code message} when it is null
     */
    public static <T> T requireNonNull(@Nullable T value, @Nullable String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Returns {@code value}.
     *
     * @throws NullPointerException when it is null
     */
    public static <T> T checkNotNull(@Nullable T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
