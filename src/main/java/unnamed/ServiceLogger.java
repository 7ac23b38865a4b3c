package unnamed;

import android.util.Log;

/**
 * Log of an upload service: {@link #uploadLog} for the progress of uploads, {@link #errorLog} for
 * failures.
 */
public final class ServiceLogger {

    public final LogChannel uploadLog;
    public final LogChannel errorLog;

    public ServiceLogger(String tag) {
        this.uploadLog = new LogChannel(tag, Log.VERBOSE);
        this.errorLog = new LogChannel(tag, Log.ERROR);
    }

    /** An app id as a log argument; it prints as the id. */
    public static Object wrapAppId(String appId) {
        return appId == null ? "<null>" : appId;
    }
}
