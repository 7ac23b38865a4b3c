package unnamed;

/**
 * Logs values that a caller did not expect, as "message value" under the caller's tag and method.
 */
public final class PermissionLogger {

    private PermissionLogger() {
    }

    /** Logs a value that is out of its valid range, at warning level. */
    public static void logInvalidValue(int value, String message, String tag, String method) {
        AppLog.warn(tag, method, message + value);
    }

    /** Logs a value that no branch of the caller handles, at error level. */
    public static void logUnexpectedValue(int value, String message, String tag, String method) {
        AppLog.error(tag, method, message + value);
    }

    /** Logs that a call could not start for missing permissions, with its start result [value]. */
    public static void logPermission(int value, String message, String tag, String method) {
        AppLog.warn(tag, method, message + value);
    }
}
