package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.storage.StorageManager;

import java.io.File;
import java.util.Locale;

/**
 * The file store in use: an id is either an absolute path (a file kept where it is) or the name
 * of a file in the app's own folder; temporary files live in the cache folder under a
 * "tmp_" id.
 */
public class FileServiceImpl implements FileManager, FileStoreManager, DefaultFileManager {

    public static final String TAG = "FileServiceImpl";
    private static final String TEMP_PREFIX = "tmp_";

    private final Context context;

    public FileServiceImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The folder of the app's own files. */
    public File getFilesDir() {
        File dir = new File(context.getFilesDir(), "files");
        if (!dir.exists() && !dir.mkdirs()) {
            AppLog.warning(TAG, "getFilesDir", "Unable to create " + dir);
        }
        return dir;
    }

    @Override
    public File getFile(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return new File(getFilesDir(), "");
        }
        if (fileId.startsWith(File.separator)) {
            return new File(fileId);
        }
        if (fileId.startsWith(TEMP_PREFIX)) {
            return new File(context.getCacheDir(), fileId);
        }
        return new File(getFilesDir(), fileId);
    }

    @Override
    public String getFileId(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && (parent.equals(getFilesDir())
                || parent.equals(context.getCacheDir()) && file.getName().startsWith(TEMP_PREFIX))) {
            return file.getName();
        }
        return file.getAbsolutePath();
    }

    /**
     * The id of the file at {@code path}; with {@code managedOnly}, null unless the file is one
     * of the store's own (in the app's folder, or a temporary one).
     */
    public String getFileId(String path, boolean managedOnly) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String id = getFileId(path);
        if (managedOnly && id.startsWith(File.separator)) {
            return null;
        }
        return id;
    }

    /** Removes the store's file {@code fileId}; returns whether it is gone. */
    public boolean unregisterFile(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }
        return deleteFile(fileId);
    }

    /** The absolute path of the file [pathOrId] stands for. */
    public String resolvePath(String pathOrId) {
        return getFile(pathOrId).getAbsolutePath();
    }

    /**
     * Reserves a temporary file for [request] in the cache folder and returns its id (the file
     * itself is written by the caller).
     */
    public String createTemporaryFileName(FileSaveRequest request) {
        String name = request != null && !TextUtils.isEmpty(request.fileName)
                ? request.fileName : System.currentTimeMillis() + ".tmp";
        String id = String.format(Locale.ROOT, "%s%d_%s", TEMP_PREFIX, System.nanoTime(), name);
        File file = getFile(id);
        if (file.exists() && (request == null || !request.overwrite)) {
            id = String.format(Locale.ROOT, "%s%d_%s", TEMP_PREFIX, System.nanoTime() + 1, name);
        }
        return id;
    }

    /**
     * Reserves a file for [info]: a temporary one in the cache, otherwise one in the app's folder
     * (a numbered name when the name is taken); returns its id, empty when it has no name.
     */
    @Override
    public String createFile(FileInfo info) {
        if (info == null || TextUtils.isEmpty(info.fileName)) {
            return "";
        }
        if (info.isTemporary) {
            FileSaveRequest request = new FileSaveRequest();
            request.fileName = info.fileName;
            request.temporary = true;
            return createTemporaryFileName(request);
        }
        String name = info.fileName;
        File file = new File(getFilesDir(), name);
        int index = 1;
        while (file.exists()) {
            int dot = info.fileName.lastIndexOf('.');
            name = dot > 0
                    ? info.fileName.substring(0, dot) + "_" + index + info.fileName.substring(dot)
                    : info.fileName + "_" + index;
            file = new File(getFilesDir(), name);
            index++;
        }
        return name;
    }

    /**
     * Creates the empty file {@code request} describes, in the cache when it is temporary (or
     * storage type 1), else in its category's folder (AppStoragePaths.getPath) or, without one, in
     * the app's folder; a taken name is replaced when allowed, else another free name is chosen
     * when {@code resolveName} is set. Returns the file's absolute path, empty when it could not be
     * created.
     */
    @Override
    public String createFile(FileSaveRequest request) {
        if (request == null) {
            return "";
        }
        String name = request.fileName;
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File dir = request.temporary || request.storageType == 1 ? context.getCacheDir()
                : request.category != 0 ? new File(((AppStoragePaths) StorageManager.getInstance()).getPath(request.category, request.storageType))
                : getFilesDir();
        File file = new File(dir, name);
        if (file.exists() && !request.overwrite) {
            if (!request.resolveName) {
                AppLog.warning(TAG, "createFile", "File exists: " + file);
                return "";
            }
            int dot = name.lastIndexOf('.');
            int index = 1;
            while (file.exists()) {
                String candidate = dot > 0 ? name.substring(0, dot) + "_" + index + name.substring(dot) : name + "_" + index;
                file = new File(dir, candidate);
                index++;
            }
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && (request.createParentDirs || parent.equals(dir)) && !parent.mkdirs()) {
            AppLog.warning(TAG, "createFile", "Unable to create " + parent);
            return "";
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                return "";
            }
        } catch (java.io.IOException e) {
            AppLog.warning(TAG, "createFile", "Unable to create " + file + ": " + e);
            return "";
        }
        return file.getAbsolutePath();
    }

    /** Deletes the file [pathOrId] stands for; returns whether it is gone. */
    public boolean deleteFile(String pathOrId) {
        File file = getFile(pathOrId);
        return !file.exists() || file.delete();
    }

    @Override
    public boolean delete(String path) {
        return deleteFile(path);
    }
}
