// Stand-in for the COMLib SDK (not served by any registry): resolves file store paths to files of the device.
package com.dortatra.wcl.sdk.filestore;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

/**
 * The file store keeps the files of transfers and profiles. Absolute paths name device files as
 * they are; relative paths are under the store's root, the app's files directory (the process's
 * working directory while no app context exists).
 */
public class FileStore {
    private FileStore() {
    }

    /** The absolute path of a store path; "" for null or an empty path. */
    public static String fullpath(FileStorePath path) {
        return path == null ? "" : fullpath(path.getPath());
    }

    /** The absolute path of a path given as text; "" for null or an empty path. */
    public static String fullpath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        File file = new File(path);
        if (file.isAbsolute()) {
            return file.getPath();
        }
        return new File(root(), path).getPath();
    }

    private static File root() {
        Context context = COMLibApp.getContext();
        File dir = context == null ? null : context.getFilesDir();
        return dir != null ? dir : new File("").getAbsoluteFile();
    }
}
