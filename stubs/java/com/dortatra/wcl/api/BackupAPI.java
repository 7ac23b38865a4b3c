// Stand-in for the COMLib SDK (not served by any registry): backup checks of the account's history.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.api.backup.RestoreConfig;

import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** The end of a backup: code 0 when the backup file was written, 1 when it could not be. */
    public interface BackupResultCallback {
        void onBackupResult(int code);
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
     * Works out the backup of the configured conversations (all conversations of the history when
     * none is configured): one thread per conversation id, with the pinned flag the core keeps for
     * its peer and the counts of its messages and files in the history. The expected size is the
     * size of the file {@link #backup} writes for them.
     */
    public void backupDryRun(BackupDryRunCallback callback, BackupConfig config) {
        PeerAPI peers = comLib.core().apis().peer();
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, URI> uris = new LinkedHashMap<>();
        Map<String, HistoryEntryData> lastEntries = new LinkedHashMap<>();
        for (HistoryEntryData entry : comLib.core().apis().history().snapshot()) {
            String conversationId = new ConversationId(entry.getURI()).toString();
            int[] count = counts.computeIfAbsent(conversationId, id -> new int[2]);
            uris.putIfAbsent(conversationId, entry.getURI());
            HistoryEntryData last = lastEntries.get(conversationId);
            if (last == null || (entry.getHistoryTimestamp() != null && (last.getHistoryTimestamp() == null
                    || entry.getHistoryTimestamp().after(last.getHistoryTimestamp())))) {
                lastEntries.put(conversationId, entry);
            }
            if (entry.getHistoryId().getEntryType() == HistoryAPI.TYPE_FILE_TRANSFER) {
                count[1]++;
            } else {
                count[0]++;
            }
        }
        List<String> conversationIds = config.getConversationIds();
        if (conversationIds.isEmpty()) {
            conversationIds = new ArrayList<>(counts.keySet());
        }
        List<BackupEstimates.ThreadInfo> threads = new ArrayList<>();
        // Nothing to back up takes no room; otherwise the password line comes first.
        long size = conversationIds.isEmpty() ? 0
                : ("pw:" + passwordHash(config.getPassword()) + "\n").getBytes(StandardCharsets.UTF_8).length;
        for (String conversationId : conversationIds) {
            URI peer = uris.containsKey(conversationId) ? uris.get(conversationId) : comLib.uri().builder(conversationId).build();
            int[] count = counts.containsKey(conversationId) ? counts.get(conversationId) : new int[2];
            HistoryEntryData last = lastEntries.get(conversationId);
            threads.add(new BackupEstimates.ThreadInfo(conversationId, peer, false, peers.isPinned(peer), count[0], count[1], 0,
                    last != null && last.isGC(), last == null ? null : last.getHistoryTimestamp(),
                    comLib.core().apis().history().getURIEntryTypeUnreadCount(peer, 0)));
            size += (conversationId + "\n").getBytes(StandardCharsets.UTF_8).length;
        }
        BackupEstimates estimates = new BackupEstimates(threads, size);
        COMLibApp.post(() -> callback.onBackupDryRun(estimates));
    }

    /**
     * Checks the configured password against the backup: its first line is "pw:" followed by the
     * SHA-256 of the password in hex (nothing after "pw:" when unprotected). Code 0 when the
     * password opens the backup, 1 when the backup cannot be read, 2 when the password is wrong.
     */
    public void passwordCheck(RestoreCheckStatusCallback callback, RestoreConfig config) {
        int code;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.fromFd(config.getBackupFileFd())),
                StandardCharsets.UTF_8))) {
            String header = reader.readLine();
            if (header == null || !header.startsWith("pw:")) {
                code = CHECK_UNREADABLE;
            } else {
                code = header.substring(3).equals(passwordHash(config.getPassword())) ? CHECK_OK : 2;
            }
        } catch (IOException e) {
            code = CHECK_UNREADABLE;
        }
        int result = code;
        COMLibApp.post(() -> callback.onRestoreCheck(result, result == CHECK_OK));
    }

    /** The SHA-256 of a password in hex, empty for no password. */
    static String passwordHash(String password) {
        if (password == null || password.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the backup of the configured conversations to the open file descriptor [fd]: the
     * password line that {@link #passwordCheck} reads, then one conversation id a line.
     */
    public void backup(BackupResultCallback callback, BackupConfig config, int fd) {
        int code = CHECK_OK;
        try (FileOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(ParcelFileDescriptor.fromFd(fd))) {
            StringBuilder content = new StringBuilder("pw:").append(passwordHash(config.getPassword())).append('\n');
            for (String conversationId : config.getConversationIds()) {
                content.append(conversationId).append('\n');
            }
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            code = CHECK_UNREADABLE;
        }
        int result = code;
        COMLibApp.post(() -> callback.onBackupResult(result));
    }
}
