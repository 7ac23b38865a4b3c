// Stand-in for the COMLib SDK (not served by any registry): where a restore reads its backup from.
package com.dortatra.wcl.api.backup;

import java.util.ArrayList;
import java.util.List;

/** The backup file of a restore (an open file descriptor and the file's name) and what it restores. */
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

    private int restoreFlags = 31;
    private boolean includeSpam;

    /** The kinds of data restored, a bit mask (31: all of them). */
    public int getRestoreFlags() {
        return restoreFlags;
    }

    public void setRestoreFlags(int restoreFlags) {
        this.restoreFlags = restoreFlags;
    }

    /** Whether the spam folder's conversations are restored too. */
    public boolean isIncludeSpam() {
        return includeSpam;
    }

    public void setIncludeSpam(boolean includeSpam) {
        this.includeSpam = includeSpam;
    }

    private String password = "";
    private ProgressCallback progressCb;
    private List<String> conversationIds = new ArrayList<>();

    /** The conversations to restore; empty means all of them. */
    public List<String> getConversationIds() {
        return new ArrayList<>(conversationIds);
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = conversationIds == null ? new ArrayList<>() : new ArrayList<>(conversationIds);
    }

    /** Told of each conversation restored; null for nobody. */
    public ProgressCallback getProgressCb() {
        return progressCb;
    }

    public void setProgressCb(ProgressCallback progressCb) {
        this.progressCb = progressCb;
    }

    /** The passcode the backup is opened with; empty for none. */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }
}
