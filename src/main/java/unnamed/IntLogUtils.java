package unnamed;

/** Logs a message begun in a builder and ended with a number, at debug level. */
public final class IntLogUtils {

    private IntLogUtils() {
    }

    /** Appends {@code value} to {@code builder} and logs the result under {@code tag} and {@code method}. */
    public static void appendAndDebug(StringBuilder builder, int value, String tag, String method) {
        builder.append(value);
        AppLog.debug(tag, method, builder.toString());
    }
}
