package unnamed;

/**
 * Runs on the UI thread when presence information changed in a one-to-one chat: the peer's
 * status and the subtitle are shown again. {@code kind} tells the caller apart.
 */
public final class SingleChatPresenceRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatPresenceRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.updateStatus();
        fragment.updateSubtitle();
    }
}
