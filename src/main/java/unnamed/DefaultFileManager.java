package unnamed;

/**
 * The app's file store as the code that removes files sees it: {@link #delete} removes a file by
 * its full path.
 */
public interface DefaultFileManager extends FileManager {

    /** Deletes the file at {@code path}; whether it is gone. */
    boolean delete(String path);
}
