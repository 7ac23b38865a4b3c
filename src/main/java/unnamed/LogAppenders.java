package unnamed;

/** Debug log lines built in a {@link StringBuilder} and ended with a boolean. */
public final class LogAppenders {

    private LogAppenders() {
    }

    /** Logs the text of {@code builder} followed by {@code value} under {@code tag} and {@code method}. */
    public static void debugBoolean(StringBuilder builder, boolean value, String tag, String method) {
        AppLog.debug(tag, method, builder.append(value).toString());
    }
}
