package unnamed;

/**
 * Runs on the UI thread once the peer of a one-to-one chat turned out to be a chatbot reached by
 * SMS: the chatbot chat is opened at once when it is to be redirected to, otherwise the toolbar
 * actions are refreshed (they then offer the chatbot chat).
 */
public final class SingleChatChatbotDiscoveredRunnable implements Runnable {

    private final SingleChatFragment fragment;
    private final boolean redirect;

    public SingleChatChatbotDiscoveredRunnable(SingleChatFragment fragment, boolean redirect) {
        this.fragment = fragment;
        this.redirect = redirect;
    }

    @Override
    public void run() {
        fragment.shouldRedirectChatbot = redirect;
        if (!fragment.isAdded()) {
            return;
        }
        if (redirect) {
            fragment.openChatbotChat();
        } else {
            fragment.updateToolbarActions();
        }
    }
}
