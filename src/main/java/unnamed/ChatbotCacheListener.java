package unnamed;

/**
 * Waits for the chatbot cache (the chatbots known to the app) to be loaded; registered with a
 * {@link ChatbotRepository}.
 */
public interface ChatbotCacheListener extends ChatbotListener {

    /** The chatbot cache is loaded. */
    @Override
    void onChatbotsLoaded();
}
