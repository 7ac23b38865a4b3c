// Stand-in for the COMLib SDK (not served by any registry): what a backup includes.
package com.dortatra.wcl.api.backup;

import java.util.ArrayList;
import java.util.List;

/** The options of one backup: media, blocked threads, password, and the conversations to take. */
public class BackupConfig {
    /** Told how far a backup has come. */
    public interface ProgressCallback {
    }

    private final boolean includeMedia;
    private final boolean includeBlockedThreads;
    private final String password;
    private List<String> conversationIds = new ArrayList<>();

    /**
     * @param password an empty password leaves the backup unprotected
     */
    public BackupConfig(boolean includeMedia, boolean includeBlockedThreads, String password) {
        this.includeMedia = includeMedia;
        this.includeBlockedThreads = includeBlockedThreads;
        this.password = password == null ? "" : password;
    }

    public boolean getIncludeMedia() {
        return includeMedia;
    }

    public boolean getIncludeBlockedThreads() {
        return includeBlockedThreads;
    }

    public String getPassword() {
        return password;
    }

    /** The conversations to back up; empty means all of them. */
    public List<String> getConversationIds() {
        return new ArrayList<>(conversationIds);
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = conversationIds == null ? new ArrayList<>() : new ArrayList<>(conversationIds);
    }
}
