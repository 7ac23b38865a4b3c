package unnamed;

/** Told when the status of a chatbot changes: critical, or blacklisted by the network. */
public interface ChatbotStateListener {
    void onChatbotStatusChanged(boolean critical, boolean blacklisted);
}
