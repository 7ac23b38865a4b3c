package unnamed;

/**
 * Runs on the UI thread when a message of a one-to-one chat timed out or expired: the messages
 * shown are drawn again (with the message's new state). {@code kind} tells the caller apart.
 */
public final class SingleChatMessageTimeoutRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final MessageEvent event;
    public final int kind;

    public SingleChatMessageTimeoutRunnable(SingleChatFragment fragment, MessageEvent event, int kind) {
        this.fragment = fragment;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        ChatMessagesAdapter list = fragment.messageList;
        if (list != null) {
            list.notifyDataSetChanged();
        }
        fragment.refreshView();
    }
}
