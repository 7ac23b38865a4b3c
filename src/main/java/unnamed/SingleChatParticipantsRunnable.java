package unnamed;

/**
 * Runs on the UI thread when the participants of a one-to-one chat's conversation changed: the
 * chat's views are shown again. {@code kind} tells the caller apart.
 */
public final class SingleChatParticipantsRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatParticipantsRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.refreshViews();
    }
}
