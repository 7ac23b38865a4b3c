package unnamed;

import android.text.TextUtils;

/**
 * Helpers for records that are written back to the database.
 */
public final class DbUtils {

    private DbUtils() {
    }

    /**
     * Tells whether setting a field from {@code oldValue} to {@code newValue} is a change that
     * needs writing; null and empty strings are not told apart.
     */
    public static boolean update(String oldValue, String newValue) {
        if (TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(newValue)) {
            return false;
        }
        return !TextUtils.equals(oldValue, newValue);
    }
}
