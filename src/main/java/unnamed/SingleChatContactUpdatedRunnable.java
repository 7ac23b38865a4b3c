package unnamed;

/**
 * Runs on the UI thread when the contact of a one-to-one chat changed: the chat shows the
 * contact's state (name, avatar, blocked state) again. {@code kind} tells the caller apart.
 */
public final class SingleChatContactUpdatedRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatContactUpdatedRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.refreshContactState();
        }
    }
}
