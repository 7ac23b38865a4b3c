package unnamed;

/**
 * Runs on the UI thread when the text typed in a one-to-one chat went over (or back under) the
 * chat message size limit: the messaging technology is worked out again (text over the limit
 * goes as MMS). {@code kind} tells the caller apart.
 */
public final class SingleChatTextLimitRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatTextLimitRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.updateMessagingTech();
        }
    }
}
