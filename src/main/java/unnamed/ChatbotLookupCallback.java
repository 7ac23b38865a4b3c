package unnamed;

import androidx.annotation.NonNull;

/** Answers the lookup of the chatbot {@link #serviceId}: its chat opens, or the opener is told it failed. */
public final class ChatbotLookupCallback implements ChatbotInfoCallback {
    public final ChatbotChatOpener opener;
    public final String serviceId;

    public ChatbotLookupCallback(ChatbotChatOpener opener, String serviceId) {
        this.opener = opener;
        this.serviceId = serviceId;
    }

    @Override
    public void onChatbotLoaded(@NonNull Chatbot chatbot) {
        opener.open(chatbot);
    }

    @Override
    public void onError(@NonNull String chatbotId, int errorCode) {
        AppLog.warn("ChatbotsUtils", "openChatbotChat", "serviceId=" + serviceId + " | error=" + errorCode);
        opener.open(null);
    }
}
