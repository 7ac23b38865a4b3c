// Stand-in for the COMLib SDK (not served by any registry): what a backup holds, read before a restore.
package com.dortatra.wcl.api.backup;

import java.util.ArrayList;
import java.util.List;

/** The threads found in a backup. */
public class RestoreInfo {
    private final List<BackupEstimates.ThreadInfo> threads = new ArrayList<>();

    /** A backup that holds nothing. */
    public RestoreInfo() {
    }

    /** A backup that holds the threads. */
    public RestoreInfo(List<BackupEstimates.ThreadInfo> threads) {
        this.threads.addAll(threads);
    }

    public List<BackupEstimates.ThreadInfo> threads() {
        return new ArrayList<>(threads);
    }

    public boolean hasContent() {
        return !threads.isEmpty();
    }
}
