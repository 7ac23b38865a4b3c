package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;

/**
 * File checks on file-store paths: relative paths are taken under the file store's root
 * ({@link FileStore#fullpath(String)}).
 */
public final class FilePathUtils {
    private FilePathUtils() {
    }

    /** Whether the path names an existing file or folder; false for a null or empty path. */
    public static boolean exists(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(FileStore.fullpath(path)).exists();
    }

    /** Whether the stored path is set and names an existing file or folder. */
    public static boolean exists(@Nullable FileStorePath path) {
        return path != null && exists(path.getPath());
    }

    /** Whether the path is set and names an existing file or folder. */
    public static boolean isValidPath(@Nullable String path) {
        return exists(path);
    }

    /** Whether the stored file path is set and names an existing file. */
    public static boolean isValid(@Nullable FileStorePath path) {
        if (path == null || TextUtils.isEmpty(path.getPath())) {
            return false;
        }
        return new File(FileStore.fullpath(path)).isFile();
    }

    /** The size in bytes of the stored file, or 0 when it is missing. */
    public static long getFileSize(@Nullable FileStorePath path) {
        if (path == null || TextUtils.isEmpty(path.getPath())) {
            return 0L;
        }
        File file = new File(FileStore.fullpath(path));
        return file.isFile() ? file.length() : 0L;
    }

    /** Same as {@link #getFileSize(FileStorePath)}. */
    public static long getSize(@Nullable FileStorePath path) {
        return getFileSize(path);
    }
}
