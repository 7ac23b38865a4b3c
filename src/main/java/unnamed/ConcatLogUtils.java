package unnamed;

/** Logs a message made of a prefix and a value, at debug level. */
public final class ConcatLogUtils {

    private ConcatLogUtils() {
    }

    /** Logs {@code prefix} followed by {@code value} under {@code tag} and {@code method}. */
    public static void concatAndDebug(String prefix, Object value, String tag, String method) {
        AppLog.debug(tag, method, prefix + value);
    }
}
