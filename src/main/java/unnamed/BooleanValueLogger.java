package unnamed;

/** Logs a message made of a prefix and a boolean value, at debug level. */
public final class BooleanValueLogger {

    private BooleanValueLogger() {
    }

    /** Logs {@code prefix} followed by {@code value} under {@code tag} and {@code method}. */
    public static void log(String prefix, String tag, String method, boolean value) {
        LogHelper.logBoolean(prefix, tag, method, value);
    }
}
