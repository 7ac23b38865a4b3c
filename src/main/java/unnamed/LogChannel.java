package unnamed;

import android.util.Log;

/**
 * One level of an upload service's log, written to the Android log under a tag.
 */
public final class LogChannel {

    private final String tag;
    private final int priority;

    public LogChannel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    /** Logs {@code message} with a size, as "message: size". */
    public void logSize(int size, String message) {
        Log.println(priority, tag, message + ": " + size);
    }

    /** Logs {@code message} with an argument and the failure that goes with it. */
    public void log(String message, Object argument, Throwable failure) {
        Log.println(priority, tag, message + ": " + argument
                + (failure != null ? '\n' + Log.getStackTraceString(failure) : ""));
    }
}
