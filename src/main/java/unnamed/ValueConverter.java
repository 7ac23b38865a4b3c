package unnamed;

/**
 * Converts the values received from the settings sync.
 */
public final class ValueConverter {

    private ValueConverter() {
    }

    /**
     * {@code value} as an int: a number, or text holding one.
     *
     * @throws IllegalArgumentException when it holds no int
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            return Integer.parseInt(((String) value).trim());
        }
        throw new IllegalArgumentException("Not an int: " + value);
    }
}
