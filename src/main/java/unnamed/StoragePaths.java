package unnamed;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

/**
 * Contains all the path to accessible application storage.
 */
public abstract class StoragePaths {

    static {
        // Both paths live under the app's internal files directory and end with a separator, so
        // file names can be appended directly.
        final StringBuilder sbLogsPath = new StringBuilder();
        sbLogsPath.append(COMLibApp.getContext().getFilesDir().getAbsolutePath());
        final String separator = File.separator;
        LOGS_PATH = StringBuilderUtils.appendAll(sbLogsPath, separator, "logs/");

        DATABASES_PATH = COMLibApp.getContext().getFilesDir().getAbsolutePath() + separator + "databases/";

        // The result is discarded; only the lookup of the database path is performed.
        COMLibApp.getContext().getDatabasePath("sync_smsmms.db").getAbsolutePath();
    }

    /**
     * Contains all the log files.
     */
    public static final String LOGS_PATH;

    /**
     * Contains all the database files.
     */
    public static final String DATABASES_PATH;

}
