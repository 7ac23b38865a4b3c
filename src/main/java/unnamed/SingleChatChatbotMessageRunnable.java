package unnamed;

import com.dortatra.wcl.ChatbotMessage;

/**
 * Runs on the UI thread when a chatbot message arrived in a one-to-one chat: the chat and its
 * toolbar actions are refreshed (the peer may now be known as a chatbot).
 */
public final class SingleChatChatbotMessageRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final ChatbotMessage message;

    public SingleChatChatbotMessageRunnable(SingleChatFragment fragment, ChatbotMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.refreshView();
        fragment.updateToolbarActions();
    }
}
