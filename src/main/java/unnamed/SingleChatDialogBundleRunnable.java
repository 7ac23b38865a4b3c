package unnamed;

/**
 * Shows on the UI thread the dialog a one-to-one chat's controllers asked for with a
 * {@link DialogBundle} (see {@link DialogRunnable}). {@code kind} tells the caller apart.
 */
public final class SingleChatDialogBundleRunnable implements Runnable {

    public final int kind;
    private final SingleChatFragment fragment;
    private final DialogBundle bundle;

    public SingleChatDialogBundleRunnable(int kind, SingleChatFragment fragment, DialogBundle bundle) {
        this.kind = kind;
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        new DialogRunnable(DialogRunnable.ACTION_SHOW, fragment, bundle).run();
    }
}
