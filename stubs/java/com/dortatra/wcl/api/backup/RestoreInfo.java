// Stand-in for the COMLib SDK (not served by any registry): what a backup holds, read before a restore.
package com.dortatra.wcl.api.backup;

import java.util.ArrayList;
import java.util.List;

/** The threads found in a backup. */
public class RestoreInfo {
    private final List<BackupEstimates.ThreadInfo> threads = new ArrayList<>();

    public List<BackupEstimates.ThreadInfo> threads() {
        return new ArrayList<>(threads);
    }

    public boolean hasContent() {
        return !threads.isEmpty();
    }
}
