package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;

/**
 * Sends the text of a chat message entry again, as SMS, to the peer it was exchanged with
 * (the "send as SMS" action of a chat's entries).
 */
public final class SendAsSmsHandler {

    /** The messaging engine's technology for SMS. */
    public static final int TECH_SMS = 2;

    public void send(@NonNull HistoryEntry entry) {
        Object content = HistoryEntryUtils.getContent(entry);
        if (!(content instanceof ChatMessage)) {
            AppLog.error("SendAsSmsHandler", "send", "Not a message entry: " + entry);
            return;
        }
        ChatMessage message = (ChatMessage) content;
        if (message.getContent() == null || message.getContent().isEmpty()) {
            AppLog.error("SendAsSmsHandler", "send", "Empty message: " + entry);
            return;
        }
        COMLibApp.comLibInstance().apis().conversation()
                .sendMessage(message.getPeer(), message.getContent(), message.getContenttype(), TECH_SMS);
    }
}
