// Stand-in for the COMLib SDK (not served by any registry): what a backup would hold, worked out before it runs.
package com.dortatra.wcl.api.backup;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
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
