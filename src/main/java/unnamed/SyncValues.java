package unnamed;

/**
 * Converts setting values received from the settings sync into the app's types.
 */
public final class SyncValues {

    private SyncValues() {
    }

    /**
     * The value as a boolean: a Boolean as is, a number as "not 0", a string "true"/"false" (any
     * case) or a number in text.
     *
     * @throws IllegalArgumentException when the value is none of these
     */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            final String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
            try {
                return Integer.parseInt(text) != 0;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Not a boolean: " + value, e);
            }
        }
        throw new IllegalArgumentException("Not a boolean: " + value);
    }
}
