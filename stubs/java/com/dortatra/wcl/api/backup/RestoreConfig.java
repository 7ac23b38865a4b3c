// Stand-in for the COMLib SDK (not served by any registry): where a restore reads its backup from.
package com.dortatra.wcl.api.backup;

/** The backup file of a restore: an open file descriptor and the file's name. */
public class RestoreConfig {
    /** Told, per restored object, how many of its bytes are written. */
    public interface ProgressCallback {
        void onProgress(String objectId, long writtenBytes, long totalBytes);
    }

    private int backupFileFd = -1;
    private String pathBackupFile = "";

    /** -1 when not set. */
    public int getBackupFileFd() {
        return backupFileFd;
    }

    public void setBackupFileFd(int backupFileFd) {
        this.backupFileFd = backupFileFd;
    }

    public String getPathBackupFile() {
        return pathBackupFile;
    }

    public void setPathBackupFile(String pathBackupFile) {
        this.pathBackupFile = pathBackupFile == null ? "" : pathBackupFile;
    }
}
