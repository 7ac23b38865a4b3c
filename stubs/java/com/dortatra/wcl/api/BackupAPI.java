// Stand-in for the COMLib SDK (not served by any registry): backup checks of the account's history.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.api.backup.RestoreConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Works out what a backup would take and checks a backup file before a restore. Results are
 * reported on the COMLib looper thread.
 */
public class BackupAPI {
    /** Result of a restore check: code 0 when the backup can be read, 1 when it cannot. */
    public interface RestoreCheckStatusCallback {
        void onRestoreCheck(int code, boolean hasEnoughSpace);
    }

    /** The estimates of a backup that was worked out but not run. */
    public interface BackupDryRunCallback {
        void onBackupDryRun(BackupEstimates estimates);
    }

    private static final int CHECK_OK = 0;
    private static final int CHECK_UNREADABLE = 1;

    private final COMLib comLib;

    public BackupAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    /**
     * Checks that the backup can be read, through its open file descriptor, and that the private
     * files directory has space left to restore into.
     */
    public void restoreCheck(RestoreCheckStatusCallback callback, RestoreConfig config) {
        boolean readable = config.getBackupFileFd() >= 0;
        File filesDir = COMLibApp.getContext().getFilesDir();
        boolean hasSpace = readable && filesDir.getUsableSpace() > 0;
        COMLibApp.post(() -> callback.onRestoreCheck(readable ? CHECK_OK : CHECK_UNREADABLE, hasSpace));
    }

    /**
     * Works out the backup of the configured conversations: one thread per conversation id, with
     * the pinned flag the core keeps for its peer.
     */
    public void backupDryRun(BackupDryRunCallback callback, BackupConfig config) {
        PeerAPI peers = comLib.core().apis().peer();
        List<BackupEstimates.ThreadInfo> threads = new ArrayList<>();
        for (String conversationId : config.getConversationIds()) {
            URI peer = comLib.uri().builder(conversationId).build();
            threads.add(new BackupEstimates.ThreadInfo(conversationId, peer, false, peers.isPinned(peer)));
        }
        BackupEstimates estimates = new BackupEstimates(threads, 0);
        COMLibApp.post(() -> callback.onBackupDryRun(estimates));
    }
}
