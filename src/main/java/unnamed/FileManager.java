package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The app's file store: files are known by an id and resolved to a {@link File} on demand.
 */
public interface FileManager {

    /** The file that [fileId] stands for (it may not exist yet). */
    File getFile(String fileId);

    /** The id under which the file at [path] is known. */
    String getFileId(String path);

    /**
     * Creates the (empty) file {@code request} describes and returns its absolute path; empty
     * when it could not be created.
     */
    String createFile(FileSaveRequest request);

    /** The absolute path of the file at {@code path}; empty while there is no such file. */
    default String resolvePath(String path) {
        File file = new File(path);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * The system's sound picker for a sound of {@code ringtoneType} (a RingtoneManager type),
     * with {@code existingUri} marked as the current choice.
     */
    static Intent createPickRingtoneIntent(Uri existingUri, int ringtoneType) {
        return IntentCreator.INSTANCE.createRingtonePickerIntent(existingUri, ringtoneType);
    }
}
