package unnamed;

import com.dortatra.wcl.ChatMessage;

/**
 * Whether a chat message can no longer be delivered: a message that was not delivered within
 * {@link #EXPIRY_MS} of being sent has expired (the network gives up on it).
 */
public final class MessageTimeouts {

    /** How long a sent message may stay undelivered: one day. */
    public static final long EXPIRY_MS = 24L * 60L * 60L * 1000L;

    private MessageTimeouts() {
    }

    /**
     * Whether {@code message} is older than {@link #EXPIRY_MS}; a message whose timeout warning is
     * ignored ({@code TIMEOUT_STATE_IGNORE}) never counts as expired.
     */
    public static boolean isExpired(ChatMessage message) {
        if (message == null || message.getTimestamp() == null) {
            return false;
        }
        if (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE) {
            return false;
        }
        return System.currentTimeMillis() - message.getTimestamp().getTime() > EXPIRY_MS;
    }
}
