package unnamed;

import androidx.annotation.NonNull;

/** What shows a chatbot's name and id (a header, a row). */
public interface ChatbotView {

    void showChatbotInfo(@NonNull String name, @NonNull String id);
}
