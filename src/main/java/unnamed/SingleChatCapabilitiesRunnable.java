package unnamed;

/**
 * Runs on the UI thread when the peer's capabilities changed in a one-to-one chat: the messaging
 * technology and the toolbar actions are worked out again. {@code kind} tells the caller apart.
 */
public final class SingleChatCapabilitiesRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatCapabilitiesRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.updateMessagingTech();
        fragment.updateToolbarActions();
    }
}
