package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * Decides a per-conversation messaging feature (such as the MMS subject): whether a conversation
 * may use it and whether MMS is on, and forgets what it keeps when the configuration changes.
 */
public interface ConversationPolicy {

    /** The configuration changed: values kept from the old one are dropped. */
    void onConfigChanged();

    /** Whether the conversation {@code conversationId} may use the feature. */
    boolean isAllowed(@NonNull ConversationId conversationId);

    /** Whether MMS is enabled. */
    boolean isMmsEnabled();
}
