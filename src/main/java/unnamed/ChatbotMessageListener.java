package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatDefinitions;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.URI;

/** Told about the conversations with chatbots: messages, typing, and conversation states. */
public interface ChatbotMessageListener {

    /** A chatbot message arrived. */
    default void onChatbotMessage(@NonNull ChatbotMessage message) {
    }

    /** The chatbot {@code serviceId} (at {@code uri}) started or stopped typing. */
    default void onChatbotTyping(@NonNull String serviceId, @NonNull String uri, boolean typingState) {
    }

    /** The conversation with the chatbot at {@code uri} is now in {@code state}, for {@code reason}. */
    default void onChatbotConversationStateChanged(@NonNull URI uri, @NonNull ChatDefinitions.ChatState state,
            int reason) {
    }
}
