package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


/**
 * Told about chatbots: their information changed or was loaded, chatbots discovered behind SMS
 * senders, and messages from them. Every method does nothing unless the listener overrides it.
 */
public interface ChatbotListener {

    /** The information of {@code chatbot} changed. */
    default void onChatbotChanged(@NonNull Chatbot chatbot) {
    }

    /** The known chatbots were loaded. */
    default void onChatbotsLoaded() {
    }

    /** The chatbot {@code serviceId} was updated (its menu, its information). */
    default void onChatbotUpdated(@NonNull String serviceId) {
    }

    /** A refresh of the chatbot's information ended: whether it succeeded and changed anything. */
    default void onChatbotInfoRefreshed(boolean success, boolean changed) {
    }

    /** The contact of the chatbot changed (null: it has none). */
    default void onChatbotContactChanged(@Nullable CallGroupMember contact) {
    }

    /** Messaging the chatbot behind SMS number {@code chatbotUrl} was enabled or disabled. */
    default void onChatbotSmsEnabled(@NonNull String chatbotUrl, @NonNull String botId, boolean enabled) {
    }

    /** The service {@code serviceId}'s status of kind {@code type} changed (connected or not). */
    default void onServiceStatusChanged(@NonNull String serviceId, int type, boolean connected) {
    }

    /** A chatbot was found behind an SMS sender. */
    default void onChatbotSmsDiscovered(@NonNull Chatbot chatbot, boolean shouldRedirectAutomatically) {
    }
}
