package unnamed;

import android.net.Uri;

/**
 * <p>Implementation of the {@link ChatbotCacheListener} used to process a link
 * once the chatbot cache is ready.
 */
public final class ChatbotsLoadedListener implements ChatbotCacheListener {

    public final QrCodeLinkHandler handler;
    public final ChatbotRepository chatbotCache;
    public final Uri link;

    /**
     * Creates a new instance of the listener.
     *
     * @param handler      The link handler;
     * @param chatbotCache The chatbot cache;
     * @param link         The link to process;
     */
    public ChatbotsLoadedListener(
            QrCodeLinkHandler handler,
            ChatbotRepository chatbotCache,
            Uri link) {
        this.handler = handler;
        this.chatbotCache = chatbotCache;
        this.link = link;
    }

    @Override
    public final void onChatbotsLoaded() {
        // The chatbot cache is ready, so this listener is no longer needed
        chatbotCache.removeListener(this);

        AppLog.debug("QRCodeManager", "loadChatbotFromQRCodeFromLink.onChatbotsLoaded", "Chatbot cache is ready, can process link.");

        // Process the link.
        handler.processLink(link);
    }
}
