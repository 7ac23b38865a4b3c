package unnamed;

/**
 * Writes a log line together with the stack trace of the place that wrote it (one frame a line),
 * for failures whose path through the code matters.
 */
public final class TraceLogger {

    private TraceLogger() {
    }

    /** Logs [message] under [tag] and [method], followed by [trace]. */
    public static void logWithTrace(String tag, String method, String message, StackTraceElement[] trace) {
        AppLog.warn(tag, method, withTrace(message, trace));
    }

    /** Logs [label] followed by [trace]. */
    public static void logTrace(String label, StackTraceElement[] trace) {
        AppLog.warn("TraceLogger", "logTrace", withTrace(label, trace));
    }

    private static String withTrace(String message, StackTraceElement[] trace) {
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        if (trace != null) {
            for (StackTraceElement element : trace) {
                text.append("\n\tat ").append(element);
            }
        }
        return text.toString();
    }
}
