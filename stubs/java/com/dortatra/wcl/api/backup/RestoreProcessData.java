// Stand-in for the COMLib SDK (not served by any registry): the callbacks a restore reports through.
package com.dortatra.wcl.api.backup;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;

import java.util.ArrayList;

/** Per-item callbacks of a running restore. */
public class RestoreProcessData {
    /** Asked for each chat message before it is restored; true leaves it out. */
    public interface FilterChatCallback {
        boolean onFilter(ChatMessage.Builder message, String conversationId, ArrayList<String> selectedThreads);
    }

    /** Told of each chat message restored. */
    public interface FinishedChatCallback {
        void onFinished(ChatMessage message, boolean success);
    }

    /** Told of each file transfer restored. */
    public interface FinishedFTCallback {
        void onFinished(FileTransferInfo fileTransfer, boolean success);
    }
}
