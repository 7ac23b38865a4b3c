package unnamed;

import androidx.annotation.NonNull;

/** Answers a request for a chatbot's information: the chatbot, or an error code. */
public interface ChatbotInfoCallback {

    void onChatbotLoaded(@NonNull Chatbot chatbot);

    void onError(@NonNull String chatbotId, int errorCode);
}
