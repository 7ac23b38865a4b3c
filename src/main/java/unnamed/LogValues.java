package unnamed;

/** Debug log lines made of a label and a value, written through {@link AppLog}. */
public final class LogValues {

    private LogValues() {
    }

    /** Logs {@code label} followed by {@code value} under {@code tag} and {@code method}. */
    public static void debugBoolean(String label, String tag, String method, boolean value) {
        AppLog.debug(tag, method, label + value);
    }
}
