package unnamed;

/**
 * Shows on the UI thread a dialog a one-to-one chat was asked for with a {@link DialogBundle}
 * (see {@link DialogRunnable}). {@code kind} tells the caller apart.
 */
public final class SingleChatDialogRequestRunnable implements Runnable {

    private final SingleChatFragment fragment;
    private final DialogBundle bundle;
    public final int kind;

    public SingleChatDialogRequestRunnable(SingleChatFragment fragment, DialogBundle bundle, int kind) {
        this.fragment = fragment;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        new DialogRunnable(DialogRunnable.ACTION_SHOW, fragment, bundle).run();
    }
}
