package unnamed;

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
}
