// Stand-in for the COMLib SDK (not served by any registry): what a backup would hold, worked out before it runs.
package com.dortatra.wcl.api.backup;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The threads a backup would take and its expected size in bytes. */
public class BackupEstimates {
    /** One conversation thread of the history. */
    public static class ThreadInfo {
        private final String name;
        private final URI entryUri;
        private final boolean blocked;
        private final boolean historyPinned;
        private final int messageCount;
        private final int fileCount;
        private final int callCount;
        private boolean gc;
        private Date lastEntryTimestamp;
        private int unreadEntries;

        /**
         * @param name     the thread's conversation id
         * @param entryUri the peer of an entry of the thread
         */
        public ThreadInfo(String name, URI entryUri, boolean blocked, boolean historyPinned) {
            this(name, entryUri, blocked, historyPinned, 0, 0, 0);
        }

        /** A thread holding [messageCount] messages, [fileCount] files and [callCount] calls. */
        public ThreadInfo(String name, URI entryUri, boolean blocked, boolean historyPinned,
                          int messageCount, int fileCount, int callCount) {
            this.name = name;
            this.entryUri = entryUri;
            this.blocked = blocked;
            this.historyPinned = historyPinned;
            this.messageCount = messageCount;
            this.fileCount = fileCount;
            this.callCount = callCount;
        }

        /**
         * A thread of a group chat ([gc]) or not, whose last entry is of [lastEntryTimestamp] and
         * which holds [unreadEntries] entries not yet displayed.
         */
        public ThreadInfo(String name, URI entryUri, boolean blocked, boolean historyPinned,
                          int messageCount, int fileCount, int callCount,
                          boolean gc, Date lastEntryTimestamp, int unreadEntries) {
            this(name, entryUri, blocked, historyPinned, messageCount, fileCount, callCount);
            this.gc = gc;
            this.lastEntryTimestamp = lastEntryTimestamp;
            this.unreadEntries = unreadEntries;
        }

        /** The thread's conversation id (the same as {@link #name()}). */
        public String getThreadId() {
            return name;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public int getFileCount() {
            return fileCount;
        }

        public int getCallCount() {
            return callCount;
        }

        public String name() {
            return name;
        }

        /** The thread's conversation id (the same as {@link #name()}). */
        public String getName() {
            return name;
        }

        /** Whether the thread is a group chat's. */
        public boolean isGC() {
            return gc;
        }

        /** The time of the thread's last entry, or null when it holds none. */
        public Date lastEntryTimestamp() {
            return lastEntryTimestamp;
        }

        /** The incoming entries of the thread not yet displayed. */
        public int numUnreadEntries() {
            return unreadEntries;
        }

        /** Whether the thread holds anything to back up: a message, a file or a call. */
        public boolean getHasActivity() {
            return messageCount > 0 || fileCount > 0 || callCount > 0;
        }

        /** The peer of one of the thread's entries. */
        public URI someEntryURI() {
            return entryUri;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public boolean isHistoryPinned() {
            return historyPinned;
        }
    }

    private final List<ThreadInfo> threads;
    private final long expectedBackupSize;

    /** Nothing to back up. */
    public BackupEstimates() {
        this(new ArrayList<>(), 0);
    }

    public BackupEstimates(List<ThreadInfo> threads, long expectedBackupSize) {
        this.threads = new ArrayList<>(threads);
        this.expectedBackupSize = expectedBackupSize;
    }

    public List<ThreadInfo> threads() {
        return new ArrayList<>(threads);
    }

    public long expectedBackupSize() {
        return expectedBackupSize;
    }
}
