package unnamed;

/** Debug log lines built in a {@link StringBuilder} and ended with a number. */
public final class LogBuilders {

    private LogBuilders() {
    }

    /** Logs the text of {@code builder} followed by {@code value} under {@code tag} and {@code method}. */
    public static void debugInt(StringBuilder builder, int value, String tag, String method) {
        AppLog.debug(tag, method, builder.append(value).toString());
    }
}
